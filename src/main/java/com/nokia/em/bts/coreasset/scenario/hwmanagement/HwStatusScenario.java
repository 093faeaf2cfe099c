/*
 * Single-request status query for one hardware item. replied accepts only a StatusResponse, whose
 * status goes to the callback with the queried hardware id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwStatusRequest;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Queries the status of one hardware item and reports it to the callback; any reply but a
 * {@link StatusResponse} (or an error reply) is 28.
 */
public class HwStatusScenario extends SingleRequestScenario {

    private final HwStatusCallback callback;
    private final String hardwareId;
    private final TargetType target;

    public HwStatusScenario(BtsConnection connection, HwStatusCallback callback, String hardwareId, TargetType target) {
        super(connection);
        this.callback = callback;
        this.hardwareId = hardwareId;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // The hardware id is both sent and kept for reporting.
        return new HwStatusRequest(scenarioId, hardwareId, target);
    }

    @Override
    protected void replied(BtsMessage reply) {
        // Example: a StatusResponse reaches succeeded, while a plain result or any other message
        // becomes failed with 28.
        if (reply instanceof StatusResponse) {
            succeeded(reply);
        } else {
            failed(28);
        }
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        // The cast holds because replied calls succeeded only with a StatusResponse.
        callback.statusReceived(hardwareId, ((StatusResponse) reply).getStatus());
    }

    @Override
    protected void failed(int code) {
        callback.onError(hardwareId, code);
    }
}
