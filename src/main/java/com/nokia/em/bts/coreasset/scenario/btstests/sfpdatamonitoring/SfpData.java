package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

/**
 * SFP data sent by the BTS, as the XML node of its notification.
 */
public class SfpData {

    private final Node node;

    public SfpData(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
