package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.message.AuthHandlerRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlErrorHandler;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication handler: sends one request and reports the BTS reply; the RAML error handler is kept for the caller.
 * Success: {@code AuthHandlerCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class AuthHandlerScenario extends SingleRequestScenario {

    private final AuthHandlerCallback callback;
    private final RamlErrorHandler errorHandler;

    public AuthHandlerScenario(BtsConnection connection, AuthHandlerCallback callback, RamlErrorHandler errorHandler) {
        super(connection);
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthHandlerRequest(scenarioId);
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
