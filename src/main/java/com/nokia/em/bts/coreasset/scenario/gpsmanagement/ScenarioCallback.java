package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the result of the GPS status scenario.
 */
public interface ScenarioCallback {

    void onSuccess();

    /** 85 snapshot, 87 timeout, 28 unexpected reply, or the code of a refusing result. */
    void onFailure(int code);
}
