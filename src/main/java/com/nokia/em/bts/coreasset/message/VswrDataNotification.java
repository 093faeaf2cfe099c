package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Notification carrying the VSWR data node.
 */
public class VswrDataNotification extends DataNotification {

    public VswrDataNotification(int id, Node node) {
        super(id, node);
    }
}
