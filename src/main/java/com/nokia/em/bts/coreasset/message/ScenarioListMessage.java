package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link AssetMessage}.
 */
public class ScenarioListMessage extends AssetMessage {

    public ScenarioListMessage(int id, Node node) {
        super(id, node);
    }
}
