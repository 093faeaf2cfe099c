package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwMessageScenario}.
 */
public interface HwListener {

    void onStarted();

    void onError(int code);
}
