package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Notification carrying the SFP data node.
 */
public class SfpDataNotification extends DataNotification {

    public SfpDataNotification(int id, Node node) {
        super(id, node);
    }
}
