package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Reads the BTS information: the {@link BtsInfoDataMessage} (possibly after a positive result)
 * goes to the listener, error codes to the callback.
 */
public class BtsInfoScenario implements Scenario {

    private final BtsConnection connection;
    private final BtsInfoCallback callback;
    private final BtsInfoListener listener;
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean interrupted;

    public BtsInfoScenario(BtsConnection connection, BtsInfoCallback callback, BtsInfoListener listener) {
        this.connection = connection;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        interrupted = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                runScenario();
                return null;
            }

            @Override
            protected void cleanup() {
                started = false;
            }
        }.start();
    }

    @Override
    public synchronized boolean cancel() {
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    private void runScenario() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.onError(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new BtsInfoRequest(scenarioId));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ResultMessage && ((ResultMessage) reply).isSuccess()) {
            reply = connection.receiveFromBTS(scenarioId, 60000L);
        }
        connection.deleteScenario(scenarioId);
        if (reply instanceof BtsInfoDataMessage) {
            listener.btsInfoReceived((BtsInfoDataMessage) reply);
        } else if (reply instanceof ResultMessage) {
            callback.onError(((ResultMessage) reply).getErrorCode());
        } else if (reply instanceof ErrorMessage) {
            callback.onError(68);
        } else if (reply == null) {
            if (!interrupted) {
                callback.onError(87);
            }
        } else {
            callback.onError(28);
        }
    }
}
