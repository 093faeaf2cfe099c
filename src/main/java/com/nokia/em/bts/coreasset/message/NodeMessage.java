/*
 * Pairs a DOM node with a message id so the node can travel as a master message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class NodeMessage extends MasterMessage {

	private Node node;
	
	public NodeMessage(int id, Node node) 
	{
		super(id);
		this.node = node;
	}
	
	public Node getNode()
	{
		return node;
	}
}
