package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: a status code (36 = ok, else an error code).
 */
public class StatusResponse extends MasterMessage {

    private int status = -1;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public StatusResponse(int id, Node node) {
        super(id);
    }

    public StatusResponse(int id, int status) {
        super(id);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
