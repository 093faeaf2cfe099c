/*
 * Both reports carry the hardware id that the status query named.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwStatusScenario}.
 */
public interface HwStatusCallback {

    void statusReceived(String hardwareId, int status);

    void onError(String hardwareId, int code);
}
