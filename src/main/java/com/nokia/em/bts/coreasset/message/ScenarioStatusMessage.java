package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link AntennaStatusMessage}.
 */
public class ScenarioStatusMessage extends AntennaStatusMessage {

    public ScenarioStatusMessage(int id, Node node) {
        super(id, node);
    }
}
