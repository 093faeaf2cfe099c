/*
 * Reads an on/off setting from a DOM node: the constructor scans the node's direct children and
 * clears the enabled flag when a child with the expected tag holds the expected text. getEnabled
 * reports the result, and the compared strings come from the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage extends MasterMessage {

	public FlagMessage(int id, Node aValue) throws Exception {
		super(id);

		NodeList child_nodes = aValue.getChildNodes();

		try {

			for (int ix = 0; ix < child_nodes.getLength(); ix++) {

				// Only direct children are checked, and repeated matching children are harmless:
				// any one of them can clear the flag and nothing sets it back to true.
				if (child_nodes.item(ix).getNodeName().compareTo(tagNames[1]) == 0) {				

					if (child_nodes.item(ix).getFirstChild() != null) {	

						String str = child_nodes.item(ix).getFirstChild().getNodeValue().trim();

						if (str.equals(tagNames[0]))
							enabled = false;
					}

				}
			}
		} catch (Exception exc) {
			throw exc;
		}
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Starts true, so a node with no matching child yields an enabled message.
	 */
	private boolean enabled = true;

	private static final String firstConstant;
	private static final String secondConstant;

	private static final String[] tagNames;

	// the string constants are stored XOR-masked and unmasked when the class loads
	private static String decode(String masked) {
		char[] cc = masked.toCharArray();

		for (int i = 0, len = cc.length; i < len; i++) {
			// The key cycles with period five, e.g. the char at index 7 takes 7 % 5 = 2 and is
			// XORed with 0x2C.
			switch (i % 5) {
			case 0:
				cc[i] ^= 0x25;
				break;
			case 1:
				cc[i] ^= 0x0E;
				break;
			case 2:
				cc[i] ^= 0x2C;
				break;
			case 3:
				cc[i] ^= 0x06;
				break;
			default:
				cc[i] ^= 0x39;
				break;
			}
		}

		return new String(cc).intern();
	}

	static {
		firstConstant = decode("");
		secondConstant = decode("");

		tagNames = new String[] { decode(""), decode("")};
	}

}
