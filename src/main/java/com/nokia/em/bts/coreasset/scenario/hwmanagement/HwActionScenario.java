package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwActionRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a hardware action on the unit in a cabinet slot and reports the result to the callback.
 */
public class HwActionScenario implements Scenario {

    private final BtsConnection connection;
    private final HwActionHandler item;
    private final HwActionHandler.ActionType actionType;
    private final int cabinetId;
    private final int slotNumber;
    private final HwActionHandler.Callback callback;
    private final TargetType target;
    private volatile int scenarioId;
    private volatile boolean running;
    private volatile boolean interrupted;

    public HwActionScenario(BtsConnection connection, HwActionHandler item, HwActionHandler.ActionType actionType,
            int cabinetId, int slotNumber, HwActionHandler.Callback callback, TargetType target) {
        this.connection = connection;
        this.item = item;
        this.actionType = actionType;
        this.cabinetId = cabinetId;
        this.slotNumber = slotNumber;
        this.callback = callback;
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
            callback.onError(item, actionType, 85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new HwActionRequest(scenarioId, actionType, cabinetId, slotNumber, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);

        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                callback.onSuccess(item, actionType);
            } else {
                callback.onError(item, actionType, result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            callback.onError(item, actionType, 68);
        } else if (reply == null) {
            if (!interrupted) {
                callback.onError(item, actionType, 87);
            }
        } else {
            callback.onError(item, actionType, 28);
        }
    }

    private class Task extends WorkerThread {

        @Override
        protected Object execute() {
            HwActionScenario.this.run();
            return null;
        }

        @Override
        protected void cleanup() {
            running = false;
        }
    }
}
