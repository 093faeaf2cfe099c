package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the hardware check has been done.
 */
public class HwCheckResponse extends MasterMessage {

    public HwCheckResponse(int id) {
        super(id);
    }
}
