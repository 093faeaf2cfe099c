/*
 * Supplies the request of a single-request scenario whose result reaches an AuthCallback through
 * the forwarding in CallbackScenario.
 */
package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.message.AuthFunctionRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.CallbackScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication function: sends one request and reports the BTS reply (see {@link CallbackScenario}).
 */
public class AuthFunctionScenario extends CallbackScenario {

    public AuthFunctionScenario(BtsConnection connection, AuthCallback callback) {
        super(connection, callback);
    }

    /**
     * The request carries only the scenario id it is given, so no state of this object enters it.
     */
    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthFunctionRequest(scenarioId);
    }
}
