package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** One test case of a self-test report step: its id and the text of its method nodes. */
class SelfTestCase {

	private final String id;
	private final StringBuilder methods = new StringBuilder();

	SelfTestCase(String id, NodeList methodNodes) {
		this.id = id;
		for (int i = 0; i < methodNodes.getLength(); i++) {
			Node node = methodNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				methods.append(' ').append(node.getTextContent().trim());
			}
		}
	}

	String describe() {
		return id + methods;
	}
}
