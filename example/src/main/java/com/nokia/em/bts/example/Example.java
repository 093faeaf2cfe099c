// Example caller of the library: the base station is the stand-in from stubs/, scripted below.
package com.nokia.em.bts.example;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.AcnacsConfigMessage;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigCallback;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigData;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigParams;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

/** Opens a connection, lets the base station answer, runs two scenarios and prints what they report. */
public class Example {

    /**
     * Wires the scripted base station to the same connection the scenarios use, starts both
     * scenarios, and waits for each one to report once.
     */
    public static void main(String[] args) throws InterruptedException {
        BtsConnection connection = CoreAssetFactory.createConnection();
        BaseStation bts = new BaseStation(connection);
        // Each answer maps a request class to the replies sent back. The replies reuse the
        // request's scenario id so they belong to that scenario. The NACS apply gets a successful
        // ResultMessage and the battery backup gets an ErrorMessage, so one success and one
        // failure are scripted.
        bts.answer(AcnacsConfigMessage.class, request -> new ResultMessage[] {
                new ResultMessage(request.getScenarioId(), true) });
        bts.answer(BatteryBackupRequest.class, request -> new ErrorMessage[] {
                new ErrorMessage(request.getScenarioId()) });

        Scenario2 factory = CoreAssetFactory.getScenario(connection);
        // A count of two means one countDown per scenario, from whichever of its callbacks runs.
        CountDownLatch done = new CountDownLatch(2);

        // Only onConfigParamsUpdate and onConfigUpdateError count down; if the scenario reports
        // through the other two methods, the latch stays up and the wait below times out.
        factory.createNacsApply(new NacsConfigCallback() {
            public void onConfigParams(NacsConfigParams params) { }
            public void onConfigError(int errorCode) { }
            public void onConfigParamsUpdate(NacsConfigParams params) {
                System.out.println("NACS parameters: applied");
                done.countDown();
            }
            public void onConfigUpdateError(int errorCode) {
                System.out.println("NACS parameters: failed with code " + errorCode);
                done.countDown();
            }
        }, new NacsConfigData(new HashMap<>())).start();

        factory.createBatteryBackup(new BatteryBackupCallback() {
            public void onSuccess() {
                System.out.println("Battery backup: done");
                done.countDown();
            }
            public void onFailure(int code) {
                System.out.println("Battery backup: failed with code " + code);
                done.countDown();
            }
        }).start();

        // Waits at most ten seconds; false means at least one scenario has not called back by
        // then.
        if (!done.await(10, TimeUnit.SECONDS)) {
            System.out.println("no answer in time");
        }
        // System.exit ends the JVM even while connection or scenario threads are still running.
        System.exit(0);
    }
}
