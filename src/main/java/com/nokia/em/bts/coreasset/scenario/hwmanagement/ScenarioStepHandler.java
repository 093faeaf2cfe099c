package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HardwareStateScenario}.
 */
public interface ScenarioStepHandler {

    void onSuccess();

    void onFailure(int code);
}
