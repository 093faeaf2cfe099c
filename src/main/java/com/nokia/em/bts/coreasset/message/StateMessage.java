/*
 * Sends a Flags configuration to the BTS, always with a target, and describes it by its status
 * followed by its tag values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set the hardware state.
 */
public class StateMessage extends BtsMessage {

    private Flags config;

    public StateMessage(int id, Flags config, TargetType target) {
        super(id, target);
        this.config = config;
    }

    /**
     * Starts with the status and adds each tag value after a space, e.g. status 2 with values x
     * and y gives "2 x y".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(config.getStatus());
        for (String value : config.getTagValues()) {
            sb.append(' ').append(value);
        }
        return sb.toString();
    }
}
