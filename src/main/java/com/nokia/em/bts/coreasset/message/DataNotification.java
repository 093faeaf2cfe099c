/*
 * Message that keeps the DOM node it was built with, under an id, and returns the same node from
 * getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class DataNotification extends MasterMessage
{
	private Node node;

	public DataNotification (int id, Node node)
	{
		super (id);
		this.node = node;
	}

	public Node getNode ()
	{
		return node;
	}


}
