package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the reset status (51, 52 = still resetting, 53).
 */
public class ResetStatusResponse extends MasterMessage {

    private int status = -1;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ResetStatusResponse(int id, Node node) {
        super(id);
    }

    public ResetStatusResponse(int id, int status) {
        super(id);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
