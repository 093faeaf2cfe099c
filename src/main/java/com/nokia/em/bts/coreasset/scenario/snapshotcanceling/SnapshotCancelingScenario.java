package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.coreasset.message.SnapshotCancelRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Snapshot canceling: asks the BTS to cancel the snapshot being taken. It has no callback: the outcome is only
 * logged. Nothing is sent while a snapshot is active.
 */
public class SnapshotCancelingScenario extends SingleRequestScenario {

    public SnapshotCancelingScenario(BtsConnection connection) {
        super(connection);
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new SnapshotCancelRequest(scenarioId);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        logger.debug(reply);
    }

    @Override
    protected void failed(int code) {
        logger.debug(code);
    }
}
