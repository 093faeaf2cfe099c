/*
 * Supplies CallbackScenario with a ServiceAccountRequest built from the scenario id that the base
 * class passes in and the action fixed at construction. CallbackScenario handles the reply and
 * reports it to the callback.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.CallbackScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Service account: sends the action to the BTS and reports the reply (see {@link CallbackScenario}).
 */
public class ServiceAccountScenario extends CallbackScenario {

    /**
     * Fixed at construction, so every request of one scenario carries the same action.
     */
    private final ServiceAccountAction action;

    public ServiceAccountScenario(BtsConnection connection, ServiceAccountAction action, ServiceAccountCallback callback) {
        super(connection, callback);
        this.action = action;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ServiceAccountRequest(scenarioId, action);
    }
}
