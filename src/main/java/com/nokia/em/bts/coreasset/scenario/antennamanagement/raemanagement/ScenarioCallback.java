package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the result of the RAE create scenario.
 */
public interface ScenarioCallback {

    void onSuccess();

    void onResult(int type, String name);

    /** The BTS refused the request with this error code. */
    void onError(int errorCode);

    /** The scenario ended without a result (85 snapshot, 68 BTS error, 87 timeout, 28 unexpected reply). */
    void onStatus(int code);
}
