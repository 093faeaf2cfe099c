package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link HwConfigResponse}.
 */
public class ScenarioStateMessage extends HwConfigResponse {

    public ScenarioStateMessage(int id, Node node) {
        super(id, node);
    }
}
