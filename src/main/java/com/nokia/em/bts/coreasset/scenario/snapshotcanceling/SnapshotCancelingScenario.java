package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SnapshotCancelRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Snapshot canceling: asks the BTS to cancel the snapshot being taken. It has no callback: the reply is only
 * logged, and {@link #isCanceled()} tells whether the BTS accepted. Nothing is sent while a snapshot is active.
 */
public class SnapshotCancelingScenario implements Scenario {

    private final BtsConnection connection;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean canceled;

    public SnapshotCancelingScenario(BtsConnection connection) {
        this.connection = connection;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        canceled = false;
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
            logger.debug(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new SnapshotCancelRequest(scenarioId));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        canceled = reply instanceof ResultMessage && ((ResultMessage) reply).isSuccess();
        logger.debug(reply);
    }

    /** @return true once the BTS accepted the cancel request. */
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean cancel() {
        connection.interruptScenario(scenarioId);
        return true;
    }
}
