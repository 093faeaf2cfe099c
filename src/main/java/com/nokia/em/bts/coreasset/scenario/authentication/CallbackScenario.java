package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * One request, one reply, reported to an {@link AuthenticationCallback} (or a callback that extends it):
 * {@code onSuccess()} when the BTS accepts, else {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public abstract class CallbackScenario extends SingleRequestScenario {

    private final AuthenticationCallback callback;

    protected CallbackScenario(BtsConnection connection, AuthenticationCallback callback) {
        super(connection);
        this.callback = callback;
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
