package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives what a reset scenario reports.
 */
public interface ScenarioCallback {

    /** The reset status check or request failed with the given code. */
    void reportError(int code);

    /** Reset status reported by the BTS (51 reset sent, 52 waiting, 53 already done). */
    void reportStatus(int status);

    /** The reset request was refused with the given code. */
    void reportResult(int code);

    /** The reset request was taken. */
    void finish();

    /** The reset failed with the given code. */
    void onFailure(int code);

    /** The reset was taken. */
    void onSuccess();
}
