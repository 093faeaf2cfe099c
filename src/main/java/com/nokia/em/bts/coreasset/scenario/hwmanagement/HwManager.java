package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of {@link HardwareScenario}.
 */
public interface HwManager extends ScenarioListener {

    /** Passed with the hardware request. */
    interface HwCallback {
    }
}
