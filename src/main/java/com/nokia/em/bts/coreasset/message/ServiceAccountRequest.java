/*
 * Carries one service account action, fixed at construction, to the BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountAction;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: apply an action to the service account.
 */
public class ServiceAccountRequest extends BtsMessage {

    private final ServiceAccountAction action;

    public ServiceAccountRequest(int id, ServiceAccountAction action) {
        super(id);
        this.action = action;
    }

    /**
     * String.valueOf turns a null action into "null" instead of throwing.
     */
    public String describe() {
        return String.valueOf(action);
    }
}
