package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply: the hardware configuration status (36 = version negotiation required).
 */
public class HwConfigResponse extends StatusResponse {

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public HwConfigResponse(int id, Node node) {
        super(id, node);
    }

    public HwConfigResponse(int id, int status) {
        super(id, status);
    }
}
