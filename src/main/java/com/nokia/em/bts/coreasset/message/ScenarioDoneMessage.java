package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: tell the BTS the scenario is done.
 */
public class ScenarioDoneMessage extends BtsMessage {

    public ScenarioDoneMessage(int id) {
        super(id);
    }
}
