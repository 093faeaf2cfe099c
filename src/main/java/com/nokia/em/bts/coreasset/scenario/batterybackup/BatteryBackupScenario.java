/*
 * Supplies the battery backup request of a single-request scenario. CallbackScenario turns the
 * reply into onSuccess or onFailure on the BatteryBackupCallback.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.CallbackScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Battery backup: sends one request and reports the BTS reply (see {@link CallbackScenario}).
 */
public class BatteryBackupScenario extends CallbackScenario {

    public BatteryBackupScenario(BtsConnection connection, BatteryBackupCallback callback) {
        super(connection, callback);
    }

    /**
     * Only the given scenario id goes into the request, and the constructor keeps nothing of its
     * own.
     */
    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new BatteryBackupRequest(scenarioId);
    }
}
