/*
 * Builds a scenario cancel request that carries no payload and always names a target, passed on to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: cancel the running scenario.
 */
public class ScenarioCancelMessage extends BtsMessage {

    public ScenarioCancelMessage(int id, TargetType target) {
        super(id, target);
    }
}
