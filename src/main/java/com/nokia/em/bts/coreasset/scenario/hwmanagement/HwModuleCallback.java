/*
 * Both reports carry the module number the request was sent for.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwModuleScenario}.
 */
public interface HwModuleCallback {

    void onSuccess(int moduleNumber);

    void onError(int moduleNumber, int code);
}
