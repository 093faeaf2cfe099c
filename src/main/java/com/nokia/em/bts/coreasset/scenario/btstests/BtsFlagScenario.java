package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reset with a status pre-check, as created by the scenario factory.
 */
public class BtsFlagScenario extends ScenarioRunner {

    public BtsFlagScenario(BtsConnection connection, ScenarioCallback callback, Boolean retryEnabled,
            BtsMessage.TargetType mode) {
        super(connection, callback, retryEnabled, mode);
    }
}
