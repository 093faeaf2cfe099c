package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwStatusRequest;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Queries the status of one hardware item and reports it to the callback.
 */
public class HwStatusScenario implements Scenario {

    private final BtsConnection connection;
    private final HwStatusCallback callback;
    private final String hardwareId;
    private final TargetType target;
    private volatile int scenarioId;
    private volatile boolean running;
    private volatile boolean interrupted;

    public HwStatusScenario(BtsConnection connection, HwStatusCallback callback, String hardwareId, TargetType target) {
        this.connection = connection;
        this.callback = callback;
        this.hardwareId = hardwareId;
        this.target = target;
    }

    @Override
    public synchronized void start() {
        if (running) {
            throw new IllegalStateException();
        }
        running = true;
        interrupted = false;
        new Task().start();
    }

    @Override
    public synchronized boolean cancel() {
        if (running) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    private void run() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.onError(hardwareId, 85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new HwStatusRequest(scenarioId, hardwareId, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);

        if (reply instanceof StatusResponse) {
            callback.statusReceived(hardwareId, ((StatusResponse) reply).getStatus());
        } else if (reply instanceof ErrorMessage) {
            callback.onError(hardwareId, 68);
        } else if (reply == null) {
            if (!interrupted) {
                callback.onError(hardwareId, 87);
            }
        } else {
            callback.onError(hardwareId, 28);
        }
    }

    private class Task extends WorkerThread {

        @Override
        protected Object execute() {
            HwStatusScenario.this.run();
            return null;
        }

        @Override
        protected void cleanup() {
            running = false;
        }
    }
}
