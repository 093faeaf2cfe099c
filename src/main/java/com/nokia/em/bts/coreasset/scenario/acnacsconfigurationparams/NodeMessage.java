/*
 * Pairs a transaction identifier, passed to MasterMessage, with a DOM Node that getNode returns as
 * the same reference given to the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeMessage extends MasterMessage {
    
    private Node node;
    
    public static boolean enabled;
    
    public NodeMessage(int transactionIdentifier, Node node) {
        super(transactionIdentifier);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

}
