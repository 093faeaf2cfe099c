package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Service account: sends the action to the BTS and reports the reply.
 * Success: {@code ServiceAccountCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class ServiceAccountScenario extends SingleRequestScenario {

    private final ServiceAccountCallback callback;
    private final ServiceAccountAction action;

    public ServiceAccountScenario(BtsConnection connection, ServiceAccountAction action, ServiceAccountCallback callback) {
        super(connection);
        this.action = action;
        this.callback = callback;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ServiceAccountRequest(scenarioId, action);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        callback.onSuccess();
    }

    @Override
    protected void failed(int code) {
        callback.onFailure(code);
    }
}
