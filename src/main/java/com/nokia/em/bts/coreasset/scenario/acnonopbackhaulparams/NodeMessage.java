/*
 * Master message that pairs a scenario id with a DOM node; the retrying scenario builds
 * NonOpBackhaulParams from that node.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;

public class NodeMessage extends MasterMessage {
	private Node node;
	public NodeMessage(int scenarioId, Node node) {
		super(scenarioId);
		this.node = node;
	}
	public Node getNode() {
		return node;
	}
}
