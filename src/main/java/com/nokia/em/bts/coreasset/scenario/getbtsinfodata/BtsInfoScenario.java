/*
 * Single-request read of BTS information in which the BTS may first answer with a positive result
 * and only then send the data. The receive override absorbs that extra step, so replied sees the
 * data.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.message.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Reads the BTS information: the {@link BtsInfoDataMessage} (possibly after a positive result)
 * goes to the listener, error codes to the callback.
 */
public class BtsInfoScenario extends SingleRequestScenario {

    private final BtsInfoCallback callback;
    private final BtsInfoListener listener;

    public BtsInfoScenario(BtsConnection connection, BtsInfoCallback callback, BtsInfoListener listener) {
        super(connection);
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new BtsInfoRequest(scenarioId);
    }

    /** A positive result first is followed by the data. */
    @Override
    protected BtsMessage receive(int scenarioId) {
        // Example: a successful ResultMessage followed by a BtsInfoDataMessage yields the data
        // message, while a refusing result is returned at once.
        BtsMessage reply = super.receive(scenarioId);
        if (reply instanceof ResultMessage && ((ResultMessage) reply).isSuccess()) {
            reply = super.receive(scenarioId);
        }
        return reply;
    }

    @Override
    protected void replied(BtsMessage reply) {
        if (reply instanceof BtsInfoDataMessage) {
            succeeded(reply);
        } else if (reply instanceof ResultMessage) {
            // A ResultMessage reaching here, such as a refusing one, is reported with its own
            // error code.
            failed(((ResultMessage) reply).getErrorCode());
        } else {
            // A reply that is neither data nor a result is reported as 28.
            failed(28);
        }
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        // The cast holds because replied in this class calls succeeded only with a
        // BtsInfoDataMessage.
        listener.btsInfoReceived((BtsInfoDataMessage) reply);
    }

    @Override
    protected void failed(int code) {
        callback.onError(code);
    }
}
