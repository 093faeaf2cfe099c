package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwModuleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the hardware request for one module and reports the result to the callback.
 */
public class HwModuleScenario implements Scenario {

    private final BtsConnection connection;
    private final HwModuleCallback callback;
    private final int moduleNumber;
    private final TargetType target;
    private volatile int scenarioId;
    private volatile boolean running;
    private volatile boolean interrupted;

    public HwModuleScenario(BtsConnection connection, HwModuleCallback callback, int moduleNumber, TargetType target) {
        this.connection = connection;
        this.callback = callback;
        this.moduleNumber = moduleNumber;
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
            callback.onError(moduleNumber, 85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new HwModuleRequest(scenarioId, moduleNumber, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);

        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                callback.onSuccess(moduleNumber);
            } else {
                callback.onError(moduleNumber, result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            callback.onError(moduleNumber, 68);
        } else if (reply == null) {
            if (!interrupted) {
                callback.onError(moduleNumber, 87);
            }
        } else {
            callback.onError(moduleNumber, 28);
        }
    }

    private class Task extends WorkerThread {

        @Override
        protected Object execute() {
            HwModuleScenario.this.run();
            return null;
        }

        @Override
        protected void cleanup() {
            running = false;
        }
    }
}
