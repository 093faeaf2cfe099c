package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class NodeMessage2 extends MasterMessage
{
	private Node node;

	public NodeMessage2 (int messageType, Node node)
	{
		super (messageType);
		this.node = node;
	}

	public Node getNode ()
	{
		return node;
	}


}
