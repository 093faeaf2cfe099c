package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;

/**
 * Result of a {@link BatteryBackupScenario}.
 */
public interface BatteryBackupCallback extends AuthenticationCallback {
}
