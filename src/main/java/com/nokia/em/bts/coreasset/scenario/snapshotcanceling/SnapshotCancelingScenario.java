package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.coreasset.message.SnapshotCancelRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Snapshot canceling: asks the BTS to cancel the snapshot being taken. It has no callback: the outcome is only
 * logged, and {@link #isCanceled()} tells whether the BTS accepted. Nothing is sent while a snapshot is active.
 */
public class SnapshotCancelingScenario extends SingleRequestScenario {

    private volatile boolean canceled;

    public SnapshotCancelingScenario(BtsConnection connection) {
        super(connection);
    }

    @Override
    public synchronized void start() {
        canceled = false;
        super.start();
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new SnapshotCancelRequest(scenarioId);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        canceled = true;
        logger.debug(reply);
    }

    @Override
    protected void failed(int code) {
        logger.debug(code);
    }

    /** @return true once the BTS accepted the cancel request. */
    public boolean isCanceled() {
        return canceled;
    }
}
