package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwUpdateScenario}.
 */
public interface ReconfigCallback {

    void prepare();

    void onSuccess();

    void onError(int code);
}
