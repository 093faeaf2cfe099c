package com.nokia.em.bts.coreasset.scenario.authentication;

/**
 * Result of a {@link CallbackScenario}: of authentication, and, through the callbacks that extend it, of the other
 * one-request scenarios.
 */
public interface AuthenticationCallback {

    /** The BTS accepted the request. */
    void onSuccess();

    /** The request failed: the BTS refusal code, 68 error reply, 28 unexpected reply, 87 no reply, 85 snapshot active. */
    void onFailure(int code);
}
