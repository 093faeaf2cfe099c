package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the result code of a configuration scenario command (36 = ok).
 */
public class ScenarioResultMessage extends MasterMessage {

    private int resultCode = -1;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ScenarioResultMessage(int id, Node node) {
        super(id);
    }

    public ScenarioResultMessage(int id, int resultCode) {
        super(id);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
