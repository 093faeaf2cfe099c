package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Authentication: sends the user name and password and reports the BTS reply.
 * Success: {@code AuthenticationCallback.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class AuthenticationScenario extends SingleRequestScenario {

    private final AuthenticationCallback callback;
    private final String userName;
    private final String password;

    public AuthenticationScenario(BtsConnection connection, AuthenticationCallback callback, String userName,
            String password) {
        super(connection);
        this.callback = callback;
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthenticationRequest(scenarioId, userName, password);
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
