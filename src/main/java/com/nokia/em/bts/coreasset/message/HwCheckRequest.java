package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run the hardware check.
 */
public class HwCheckRequest extends BtsMessage {

    public HwCheckRequest(int id) {
        super(id);
    }
}
