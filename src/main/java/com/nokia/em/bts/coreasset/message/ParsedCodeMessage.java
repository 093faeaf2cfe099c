/*
 * Turns a DOM node into a numeric code: the node constructor looks for direct children carrying
 * the code tag, maps their trimmed text to a fixed number and rejects any other non-text child,
 * while the int constructor takes the code as given. ConfigFlags.strict, read once per
 * construction, decides whether matching stops at the first hit or runs every check.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedCodeMessage extends MasterMessage {

	public ParsedCodeMessage(int id, int aCode) {
		super(id);
		code = aCode;
	}

	public ParsedCodeMessage(int id, Node aValue) throws Exception {
		super(id);
		boolean strict = ConfigFlags.strict;

		// Stays -1 when no child text matches any of the known values.
		code = -1;

		NodeList child_nodes = aValue.getChildNodes();

		try {

			for (int ix = 0; ix < child_nodes.getLength(); ix++) {

				if (child_nodes.item(ix).getNodeName().compareTo(tagNames[0]) == 0) {				

					if (child_nodes.item(ix).getFirstChild() != null) {	

						// Example: with strict off, text equal to tagNames[7] sets 77 and skips
						// the remaining checks; with strict on, every check still runs, so if two
						// of the strings matched the text the later check's code would win.
						String str = child_nodes.item(ix).getFirstChild().getNodeValue().trim();

						// outside strict mode the first matching value ends the checks for this node
						if (str.compareTo(tagNames[5]) == 0) {
							code = 36;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[7]) == 0) {
							code = 77;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[8]) == 0) {
							code = 79;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[6]) == 0) {
							code = 80;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[2]) == 0) {
							code = 82;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[1]) == 0) {
							code = 83;
							if (!strict) {
								continue;
							}
						}

						if (str.compareTo(tagNames[4]) == 0) {
							code = 139;
						}

						// A code-tag child with content never reaches the type check below, and a
						// later matching child overwrites the code set by an earlier one.
						continue;
					}

				}

				// Reached by children with other names and by a code-tag element with no content;
				// whitespace text between elements passes, but any other element, comment or
				// non-text node aborts construction with tagNames[3] as the message.
				if (child_nodes.item(ix).getNodeType() != Node.TEXT_NODE) {

					throw new InstantiationException(tagNames[3]);

				}
			}
		} catch (Exception exc) {
			throw exc;
		}
	}

	public final int getCode() {
		return code;
	}

	private int code;

	private static final String firstConstant;
	private static final String secondConstant;
	private static final String thirdConstant;
	private static final String fourthConstant;
	private static final String fifthConstant;
	private static final String sixthConstant;
	private static final String seventhConstant;
	private static final String eighthConstant;

	private static final String[] tagNames;

	// the string constants are stored XOR-masked and unmasked when the class loads
	private static String decode(String masked) {
		char[] cc = masked.toCharArray();

		for (int i = 0, len = cc.length; i < len; i++) {
			// Same cycling scheme with different keys, e.g. index 4 takes the default branch and
			// is XORed with 0x75.
			switch (i % 5) {
			case 0:
				cc[i] ^= 0x16;
				break;
			case 1:
				cc[i] ^= 0x5C;
				break;
			case 2:
				cc[i] ^= 0x37;
				break;
			case 3:
				cc[i] ^= 0x37;
				break;
			default:
				cc[i] ^= 0x75;
				break;
			}
		}

		return new String(cc).intern();
	}

	static {
		firstConstant = decode("");
		secondConstant = decode("");
		thirdConstant = decode("");
		fourthConstant = decode("");
		fifthConstant = decode("");
		sixthConstant = decode("");
		seventhConstant = decode("");
		eighthConstant = decode("");

		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	}

}
