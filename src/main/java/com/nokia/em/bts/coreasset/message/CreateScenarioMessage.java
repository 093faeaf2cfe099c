/*
 * Create-scenario request built in one of three ways: with a unit id and no target, with a target
 * only, or with a hardware callback and a target. Fields the chosen constructor does not set keep
 * their defaults, -1 for the unit and null for the callback.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManager;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: create a scenario on the BTS.
 */
public class CreateScenarioMessage extends BtsMessage {

    private int unitId = -1;
    private HwManager.HwCallback callback;

    public CreateScenarioMessage(int id, int unitId) {
        super(id);
        this.unitId = unitId;
    }

    public CreateScenarioMessage(int id, TargetType target) {
        super(id, target);
    }

    public CreateScenarioMessage(int id, HwManager.HwCallback callback, TargetType target) {
        super(id, target);
        this.callback = callback;
    }

    /**
     * Prints the unit id and the callback's toString, so the target-only constructor gives "-1
     * null".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(unitId).append(' ');
        sb.append(callback);
        return sb.toString();
    }
}
