/*
 * Builds a scenario start request that carries no payload, with or without a target passed to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start a scenario.
 */
public class ScenarioRequestMessage extends BtsMessage {

    public ScenarioRequestMessage(int id) {
        super(id);
    }

    public ScenarioRequestMessage(int id, TargetType target) {
        super(id, target);
    }
}
