package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Notification carrying the PIM data node.
 */
public class PimDataNotification extends DataNotification {

    public PimDataNotification(int id, Node node) {
        super(id, node);
    }
}
