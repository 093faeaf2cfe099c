package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwCreateScenario}.
 */
public interface HwCallback {

    void onComplete();

    void onError(int code);
}
