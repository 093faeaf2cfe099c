/*
 * Starts the hardware scenario with a restart flag and always names a target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start the hardware scenario.
 */
public class StartScenarioMessage extends BtsMessage {

    private boolean restart;

    public StartScenarioMessage(int id, boolean restart, TargetType target) {
        super(id, target);
        this.restart = restart;
    }

    /**
     * Renders the flag on its own, as "true" or "false".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(restart);
        return sb.toString();
    }
}
