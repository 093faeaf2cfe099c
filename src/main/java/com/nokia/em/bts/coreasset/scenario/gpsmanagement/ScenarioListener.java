package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the result of the GPS scenario.
 */
public interface ScenarioListener {

    void scenarioSucceeded();

    /** 85 snapshot, 68 BTS error, 87 timeout, 28 unexpected reply, or the code of a refusing result. */
    void scenarioFailed(int code);
}
