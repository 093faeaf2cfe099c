package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link ScenarioRunner}.
 */
public interface ScenarioListener {

    void onSuccess();

    void onError(int code);
}
