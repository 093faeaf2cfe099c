package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; keeps its node.
 */
public class ConfigReplyMessage extends NodeMessage {

    public ConfigReplyMessage(int id, Node node) {
        super(id, node);
    }
}
