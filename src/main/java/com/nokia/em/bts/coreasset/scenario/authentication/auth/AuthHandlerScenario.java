package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.message.AuthHandlerRequest;
import com.nokia.em.poseidon.frameworks.raml.RamlErrorHandler;
import com.nokia.em.bts.coreasset.scenario.authentication.CallbackScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication handler: sends one request and reports the BTS reply (see {@link CallbackScenario}). The RAML
 * error handler is not used.
 */
public class AuthHandlerScenario extends CallbackScenario {

    public AuthHandlerScenario(BtsConnection connection, AuthHandlerCallback callback, RamlErrorHandler errorHandler) {
        super(connection, callback);
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthHandlerRequest(scenarioId);
    }
}
