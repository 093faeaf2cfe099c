/*
 * Asks for scenario id parameters by an invocation string and always names a target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: ask for the scenario id parameters.
 */
public class ScenarioIdRequest extends BtsMessage {

    private String invocation;

    public ScenarioIdRequest(int id, String invocation, TargetType target) {
        super(id, target);
        this.invocation = invocation;
    }

    /**
     * Returns the invocation unchanged, or "null" when none was given.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(invocation);
        return sb.toString();
    }
}
