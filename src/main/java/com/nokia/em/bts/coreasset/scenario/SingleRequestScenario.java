package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * One request, one reply, on a worker thread. An accepting {@code ResultMessage} is reported through
 * {@link #succeeded(BtsMessage)}; else {@link #failed(int)} gets the code of a refusing {@code ResultMessage},
 * 68 for an error reply, 28 for a reply of another type, 87 for no reply, 85 while a snapshot is active (nothing
 * sent). {@link #cancel()} interrupts the wait, or keeps the request from being sent (then nothing is reported).
 * The scenario id is deleted at the end.
 */
public abstract class SingleRequestScenario implements Scenario {

    protected final BtsConnection connection;
    protected final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean cancelled;

    protected SingleRequestScenario(BtsConnection connection) {
        this.connection = connection;
    }

    /** @return the request, or null when it cannot be made (the failure is then reported already). */
    protected abstract BtsMessage createRequest(int scenarioId);

    protected abstract void succeeded(BtsMessage reply);

    protected abstract void failed(int code);

    /** Waits for the reply, 60 s by default. */
    protected BtsMessage receive(int scenarioId) {
        return connection.receiveFromBTS(scenarioId, 60000L);
    }

    /** A reply that is neither missing nor an error reply; by default a ResultMessage is expected. */
    protected void replied(BtsMessage reply) {
        if (!(reply instanceof ResultMessage)) {
            logger.error(reply.getClass());
            failed(28);
            return;
        }
        ResultMessage result = (ResultMessage) reply;
        if (result.isSuccess()) {
            succeeded(reply);
        } else {
            logger.error(result.getErrorText());
            failed(result.getErrorCode());
        }
    }

    /** No reply and not cancelled. */
    protected void noReply() {
        failed(87);
    }

    protected int getScenarioId() {
        return scenarioId;
    }

    protected boolean isCancelled() {
        return cancelled;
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

    @Override
    public synchronized boolean cancel() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    private void perform() {
        if (CoreAssetFactory.isSnapshotActive()) {
            failed(85);
            return;
        }
        scenarioId = connection.createScenario();
        BtsMessage request = createRequest(scenarioId);
        if (request == null) {
            return;
        }
        synchronized (this) {
            if (cancelled) {
                return;
            }
            connection.sendToBTS(request);
        }
        BtsMessage reply = receive(scenarioId);
        if (reply instanceof ErrorMessage) {
            failed(68);
        } else if (reply == null) {
            if (!cancelled) {
                noReply();
            }
        } else {
            replied(reply);
        }
    }
}
