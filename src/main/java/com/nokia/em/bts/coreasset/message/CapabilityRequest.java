package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: ask for the hardware capabilities.
 */
public class CapabilityRequest extends BtsMessage {

    public CapabilityRequest(int id) {
        super(id);
    }
}
