package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Result of a {@link BatteryBackupScenario}.
 */
public interface BatteryBackupCallback {

    /** The BTS accepted the request. */
    void onSuccess();

    /** The request failed: the BTS refusal code, 68 error reply, 28 unexpected reply, 87 no reply, 85 snapshot active. */
    void onFailure(int code);
}
