package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Notification carrying the PIM data node.
 */
public class PimDataNotification extends NodeMessage2 {

    public PimDataNotification(int id, Node node) {
        super(id, node);
    }
}
