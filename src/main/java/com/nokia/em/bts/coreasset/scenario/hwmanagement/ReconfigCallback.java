package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwUpdateScenario}.
 */
public interface ReconfigCallback extends ScenarioListener {

    void prepare();
}
