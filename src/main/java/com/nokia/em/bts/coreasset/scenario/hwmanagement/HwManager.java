package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of {@link HardwareScenario}.
 */
public interface HwManager {

    /** Passed with the hardware request. */
    interface HwCallback {
    }

    void onSuccess();

    void onError(int code);
}
