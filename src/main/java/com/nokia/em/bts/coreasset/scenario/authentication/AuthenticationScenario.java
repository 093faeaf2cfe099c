/*
 * Builds the authentication request for a single-request scenario. CallbackScenario turns the BTS
 * reply into onSuccess or onFailure on the given callback.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication: sends the user name and password and reports the BTS reply (see {@link CallbackScenario}).
 */
public class AuthenticationScenario extends CallbackScenario {

    /**
     * Kept as given, with no check for null or empty, and copied into each request this scenario
     * builds.
     */
    private final String userName;
    private final String password;

    public AuthenticationScenario(BtsConnection connection, AuthenticationCallback callback, String userName,
            String password) {
        super(connection, callback);
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthenticationRequest(scenarioId, userName, password);
    }
}
