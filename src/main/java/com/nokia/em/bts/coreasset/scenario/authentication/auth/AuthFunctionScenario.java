package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.message.AuthFunctionRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication function: sends one request and reports the BTS reply.
 * Success: {@code AuthCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class AuthFunctionScenario extends SingleRequestScenario {

    private final AuthCallback callback;

    public AuthFunctionScenario(BtsConnection connection, AuthCallback callback) {
        super(connection);
        this.callback = callback;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthFunctionRequest(scenarioId);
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
