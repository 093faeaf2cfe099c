/*
 * Holds one string value per ConfigParam, filled either from the child elements of a DOM node or
 * from a copy of another map, and writes those values back out as markup text. The Node
 * constructor walks each child and keeps the text of the first child of every element whose name
 * matches a ConfigParam node name. It logs the other children at debug level. toXml and
 * toXmlWithoutStatus walk ConfigParam in declaration order, so every parameter is written even
 * when it has no value, and missing ones are written as empty text; the second variant leaves out
 * the security client status.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigurationParams {

	/**
	 * Keyed by ConfigParam; a parameter absent from the map reads as an empty string through
	 * getValue, so callers never see null from the getters below.
	 */
	private Map<ConfigParam, String> params;
	private Logger logger;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		STRINGS = strings;
	}

	// XOR-decodes an encrypted string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the internal map itself rather than a copy, so changes made by the caller change
	 * this object and its markup output.
	 */
	public Map<ConfigParam, String> getParams() {
		return params;
	}

	public ConfigurationParams(Node node) {
		logger = Logger.getLogger(getClass());
		params = new HashMap();
		parseNodes(node);
	}

	/**
	 * Copies the entries into a new HashMap, so later changes to the passed map are not seen here.
	 */
	public ConfigurationParams(Map<ConfigParam, String> params) {
		this.params = new HashMap();
		this.params.putAll(params);
	}

	private void parseNodes(Node trp) {
		NodeList trpNodeList = trp.getChildNodes();
		for (int j = 0; j < trpNodeList.getLength(); j++) {
			Node configNode = trpNodeList.item(j);
			parseNode(configNode);
		}
	}

	/**
	 * Node names are compared exactly. An element that matches but has no child is not stored and
	 * falls through to the debug log. A repeated element name overwrites the earlier value,
	 * because put replaces the entry.
	 */
	private void parseNode(Node configNode) {
		String nodeName = configNode.getNodeName();
		for (ConfigParam configParam : ConfigParam.values()) {
			if ((nodeName.equals(configParam.getNodeName())) && (configNode.getFirstChild() != null)) {
				String value = configNode.getFirstChild().getTextContent();
				params.put(configParam, value);
				return;
			}
		}
		// Also reached for text and whitespace children of the parsed node, whose names match no
		// ConfigParam.
		logger.debug(new StringBuilder(STRINGS[1]).append(nodeName).toString());
	}

	public String toXml() {
		StringBuilder builder = new StringBuilder();
		for (ConfigParam configParam : ConfigParam.values()) {
			String value = getValue(configParam);
			builder.append(new StringBuilder("").append(configParam.getNodeName()).append("").toString());
			builder.append(value);
			builder.append(new StringBuilder(STRINGS[2]).append(configParam.getNodeName()).append("").toString());
		}
		return builder.toString();
	}

	public String toXmlWithoutStatus() {
		StringBuilder builder = new StringBuilder();
		for (ConfigParam configParam : ConfigParam.values()) {
			// Skipping the status here means a request built from this output carries every
			// parameter but that one.
			if (!ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS.equals(configParam)) {
				String value = getValue(configParam);
				builder.append(new StringBuilder("").append(configParam.getNodeName()).append("").toString());
				builder.append(value);
				builder.append(new StringBuilder(STRINGS[0]).append(configParam.getNodeName()).append("").toString());
			}
		}
		return builder.toString();
	}

	private String getValue(ConfigParam param) {
		String value = params.get(param);
		if (value == null) {
			value = "";
		}
		return value;
	}

	public String getClientEnabled() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
	}

	public String getSecurityClientStatus() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);
	}

	public String getSecurityDestinationGroup() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}

	public String getClientEapGuardTimer() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
	}
}
