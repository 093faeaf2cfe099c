package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Acknowledge (keep-alive) of a scenario; sent to the BTS and received from it.
 */
public class ScenarioAckMessage extends MasterMessage {

    public ScenarioAckMessage(int id) {
        super(id);
    }
}
