package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: abort the running scenario.
 */
public class ScenarioAbortMessage extends BtsMessage {

    public ScenarioAbortMessage(int id) {
        super(id);
    }
}
