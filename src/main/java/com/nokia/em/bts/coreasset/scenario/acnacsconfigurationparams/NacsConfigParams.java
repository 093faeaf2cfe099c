/*
 * Holds NACS parameter values as strings keyed by NacsParameter, built either from the child
 * elements of a DOM node or by copying a map. The serialisers and every getter go through
 * getValueOrEmpty, so a parameter that was never set reads as an empty string rather than null.
 * Serialisation walks every NacsParameter constant in declaration order, so the output has one
 * entry per parameter whatever was parsed.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NacsConfigParams {

	/**
	 * Returns the internal map itself, so changes the caller makes alter this object's values.
	 */
	public Map<NacsParameter, String> getValues() {
		return values;
	}

	private Logger logger;
	private Map<NacsParameter, String> values;

	/**
	 * Only this constructor sets the logger, which storeValue needs for unmatched nodes.
	 */
	public NacsConfigParams(Node node) {

		logger = Logger.getLogger(getClass());
		values = new HashMap<NacsParameter, String>();

		parseChildren(node);
	}

	/**
	 * Copies the entries, so later changes to parameterValues do not affect this object.
	 */
	public NacsConfigParams(Map<NacsParameter, String> parameterValues) {

		values = new HashMap<NacsParameter, String>();
		values.putAll(parameterValues);

	}

	/**
	 * Only direct children are examined; deeper descendants are not searched.
	 */
	private void parseChildren(Node rootNode) {

		NodeList list = rootNode.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {

			Node node = list.item(i);
			storeValue(node);
		}
	}

	private void storeValue(Node node) {

		String nodeName = node.getNodeName();

		// Each child's name is compared against every constant. A child with a matching name but
		// no content is not stored and ends up logged like an unknown node. If two children share
		// a name, the later one overwrites the earlier in the map.
		for (NacsParameter param : NacsParameter.values()) {

			if (nodeName.equals(param.getNodeName())
					&& (node.getFirstChild() != null)) {

				// Only the first child's text content is read, and it is stored unparsed as a
				// string.
				String value = node.getFirstChild().getTextContent();
				values.put(param, value);

				return;
			}
		}

		logger.debug("".concat(nodeName));
	}

	public String toXml() {

		StringBuilder b = new StringBuilder();
		
		// Every constant is emitted, so a parameter absent from values still appears with an empty
		// value.
		for( NacsParameter param: NacsParameter.values() ) {

			String value = getValueOrEmpty(param);
			b.append("".concat(param.getNodeName()).concat(""));
			b.append( value );
			b.append("".concat(param.getNodeName()).concat(""));
		}

		return b.toString();
	}
	
	public String toTaggedXml() {
		
		StringBuilder b = new StringBuilder();
		
		for( NacsParameter param: NacsParameter.values() ) {
			String value = getValueOrEmpty(param);
			
			b.append("".concat(param.getNodeName()).concat(""));
			b.append(value);
			b.append("".concat(param.getNodeName()).concat(""));			
		}
		
		return b.toString();
	}

	// -------- Getters --------

	private String getValueOrEmpty(NacsParameter parameter) {

		// Turns a missing entry into an empty string, so the getters and serialisers never hand
		// out null.
		String value = values.get(parameter);

		if (value == null) {
			return "";
		}
		else {
			return value;
		}
	}

	public String getActNacs() {

		return getValueOrEmpty(NacsParameter.ACT_NACS);
	}

	public String getNacsFqdn() {

		return getValueOrEmpty(NacsParameter.NACS_FQDN);
	}

	public String getActNacsHttpsProxy() {

		return getValueOrEmpty(NacsParameter.ACT_NACS_HTTPS_PROXY);
	}

	public String getNacsHttpsProxyAddress() {

		return getValueOrEmpty(NacsParameter.NACS_HTTPS_PROXY_ADDRESS);
	}

	public String getNacsHttpsProxyPort() {

		return getValueOrEmpty(NacsParameter.NACS_HTTPS_PROXY_PORT);
	}

	public String getNacsProxyPacFileUrl() {

		return getValueOrEmpty(NacsParameter.NACS_PROXY_PAC_FILE_URL);
	}

}
