package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: create the hardware state scenario.
 */
public class HwStateRequest extends BtsMessage {

    public HwStateRequest(int id) {
        super(id);
    }
}
