/*
 * Holds a float value that is either supplied directly or parsed from the child elements of an XML
 * node. The XML constructor parses every child whose name matches strings[0], ignoring case. A
 * parse failure is logged and the earlier value is kept. The static block fills tagName and
 * strings before any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends MasterMessage {
	/**
	 * Stays 0 when no matching child parses successfully.
	 */
	private float value = 0;
    private static final String tagName;
    
    private static final String[] strings;

    public FloatValueMessage(int id, float value) {
        super(id);
        this.value = value;
    }

    public FloatValueMessage(int id, Node node) throws Exception {
        super(id);
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node attrNode = nodes.item(i);
            // Skips children without content, such as text nodes and empty elements.
            if (!attrNode.hasChildNodes()) continue;
            try {
                // Every matching child is parsed in turn, so the last one that parses successfully
                // sets the value.
                if (!attrNode.getNodeName().equalsIgnoreCase(strings[0])) continue;
                this.parseValue(attrNode.getFirstChild().getNodeValue().trim());
                continue;
            }
            catch (Exception e) {
                throw e;
            }
        }
    }

    public final float getValue() {
        return this.value;
    }

    private void parseValue(String parsedString) {
        try {
            // Example: "3.5" sets the value to 3.5f, while "abc" throws NumberFormatException,
            // which is caught below.
            this.value = Float.parseFloat(parsedString);
        }
        catch (Exception e) {
            // The error is logged with strings[1] as a prefix followed by the raw input, and the
            // value keeps its previous content instead of the constructor failing.
            Logger.getLogger(this.getClass()).error(strings[1] + parsedString, e);
        }
    }

    // Decodes the string constants in the order they are stored
    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                // Uses the same position-modulo-5 key cycle with different keys, so position 6
                // uses key 47.
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        tagName = decoded[0];
        String[] s = new String[2];
        // strings[0] and strings[1] come from decoded entries 1 and 2, because decoded[0] went to
        // tagName.
        System.arraycopy(decoded, 1, s, 0, 2);
        strings = s;
    }

}
