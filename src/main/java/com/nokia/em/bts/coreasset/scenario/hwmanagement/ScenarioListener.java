package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Told of the result of a hardware request: {@link ScenarioRunner}, {@link HardwareScenario} (as {@link HwManager})
 * and {@link HwUpdateScenario} (as {@link ReconfigCallback}).
 */
public interface ScenarioListener {

    void onSuccess();

    void onError(int code);
}
