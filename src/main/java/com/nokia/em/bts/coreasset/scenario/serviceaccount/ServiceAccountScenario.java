package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Service account: sends the action to the BTS and reports the reply.
 * Success: {@code ServiceAccountCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class ServiceAccountScenario implements Scenario {

    private final BtsConnection connection;
    private final ServiceAccountCallback callback;
    private final ServiceAccountAction action;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean cancelled;

    public ServiceAccountScenario(BtsConnection connection, ServiceAccountAction action, ServiceAccountCallback callback) {
        this.connection = connection;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                perform();
                return null;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    private void perform() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.onFailure(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new ServiceAccountRequest(scenarioId, action));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                logger.error(result.getErrorText());
                callback.onFailure(result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            callback.onFailure(68);
        } else if (reply == null) {
            if (!cancelled) {
                callback.onFailure(87);
            }
        } else {
            logger.error(reply.getClass());
            callback.onFailure(28);
        }
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }
}
