package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply: the result code of a configuration scenario command (36 = ok).
 */
public class ScenarioResultMessage extends StatusResponse {

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ScenarioResultMessage(int id, Node node) {
        super(id, node);
    }

    public ScenarioResultMessage(int id, int resultCode) {
        super(id, resultCode);
    }

    public int getResultCode() {
        return getStatus();
    }
}
