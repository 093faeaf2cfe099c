package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: stop the running scenario.
 */
public class StopRequestMessage extends BtsMessage {

    public StopRequestMessage(int id) {
        super(id);
    }
}
