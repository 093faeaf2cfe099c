/*
 * Carries a DOM node together with the scenario id, so a parsed XML subtree can travel inside a
 * master message to whoever calls getConfigNode.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;

public class ConfigNodeMessage extends MasterMessage {

	private Node configNode;

	public ConfigNodeMessage(int scenarioId, Node node) {

		super(scenarioId);

		this.configNode = node;
	}

	public Node getConfigNode() {

		return configNode;
	}

}
