package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; keeps its node.
 */
public class CoreAssetMessage2Unused extends NodeMessage {

    public CoreAssetMessage2Unused(int id, Node node) {
        super(id, node);
    }
}
