package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the hardware configuration status (36 = version negotiation required).
 */
public class HwConfigResponse extends MasterMessage {

    private int status = -1;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public HwConfigResponse(int id, Node node) {
        super(id);
    }

    public HwConfigResponse(int id, int status) {
        super(id);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
