package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: stop the tech-log collection.
 */
public class StopTechLogMessage extends BtsMessage {

    public StopTechLogMessage(int id) {
        super(id);
    }
}
