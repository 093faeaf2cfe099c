package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; keeps its node.
 */
public class NodeDataMessage extends NodeMessage {

    public NodeDataMessage(int id, Node node) {
        super(id, node);
    }
}
