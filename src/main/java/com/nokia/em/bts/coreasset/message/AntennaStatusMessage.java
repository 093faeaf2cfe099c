package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the state and detail of an antenna command.
 */
public class AntennaStatusMessage extends MasterMessage {

    private int state = -1;
    private String detail;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public AntennaStatusMessage(int id, Node node) {
        super(id);
    }

    public AntennaStatusMessage(int id, int state, String detail) {
        super(id);
        this.state = state;
        this.detail = detail;
    }

    public int getState() {
        return state;
    }

    public String getDetail() {
        return detail;
    }
}
