/*
 * Extracts a trimmed text value from a DOM node by scanning its direct children for the tag set up
 * in the static initializer. getText returns that value, or an empty string when no child
 * qualifies.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextValueMessage extends MasterMessage {

	public TextValueMessage(int id, Node aValue) {
		super(id);

		NodeList child_nodes;
		child_nodes = aValue.getChildNodes();

		for (int ix = 0; ix < child_nodes.getLength(); ix++) {

			Node current = child_nodes.item(ix);

			if (current.hasChildNodes() && current.getFirstChild() != null && current.getFirstChild().getNodeValue() != null) {

				// A child counts only when its first child has a non-null value, so empty elements
				// or ones whose first child is an element are skipped; with several matches the
				// last one wins.
				if (current.getNodeName().equals(tagName)) {
					text = current.getFirstChild().getNodeValue().trim();
				}

			}
		}
	}

	public String getText() {
		return text;
	}

	private String text = "";

	private static final String tagName;
	private static final String defaultTag;

	// the string constants are stored XOR-masked and unmasked when the class loads
	private static String decode(String masked) {
		char[] cc = masked.toCharArray();

		for (int i = 0, len = cc.length; i < len; i++) {
			// For example, index 9 gives 9 % 5 = 4, which falls to the default branch and is XORed
			// with 0x08.
			switch (i % 5) {
			case 0:
				cc[i] ^= 0x0F;
				break;
			case 1:
				cc[i] ^= 0x5C;
				break;
			case 2:
				cc[i] ^= 0x07;
				break;
			case 3:
				cc[i] ^= 0x09;
				break;
			default:
				cc[i] ^= 0x08;
				break;
			}
		}

		return new String(cc).intern();
	}

	static {
		tagName = decode("");

		defaultTag = decode("");
	}

}
