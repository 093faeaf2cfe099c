package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply: the reset status (51, 52 = still resetting, 53).
 */
public class ResetStatusResponse extends StatusResponse {

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ResetStatusResponse(int id, Node node) {
        super(id, node);
    }

    public ResetStatusResponse(int id, int status) {
        super(id, status);
    }
}
