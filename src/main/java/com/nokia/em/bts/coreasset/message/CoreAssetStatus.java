/*
 * Builds a status record from the direct child elements of an XML node: one child's trimmed text
 * is mapped to a state code, another's text is kept as is. Element names and recognised values are
 * entries of tagNames, filled by decode at class load.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes a single CoreAssetStatus message.
 */
public class CoreAssetStatus extends MasterMessage {
    private int state;
    private String text;

    public CoreAssetStatus(final int id, final Node xml) throws Exception {
        super(id);

        // 28 is the state when no child matches tagNames[0] with text equal to tagNames[2] or
        // tagNames[1]; text stays null unless a tagNames[3] child is found.
        state = 28;
        NodeList nodes = xml.getChildNodes();

        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);

            // Children whose first child has no node value, such as a nested element, are skipped
            // before any trim, so no null value is read.
            if (node.hasChildNodes()) {
                if (node.getFirstChild() == null)
                    continue;

                if (node.getFirstChild().getNodeValue() == null)
                    continue;

                if (node.getNodeName().equals(tagNames[0])) {
                    String valueStr = node.getFirstChild().getNodeValue().trim();

                    if (valueStr.equals(tagNames[2]))
                        state = 36;
                    else if (valueStr.equals(tagNames[1]))
                        state = 37;
                }

                if (node.getNodeName().equals(tagNames[3]))
                    text = node.getFirstChild().getNodeValue().trim();
            }
        }
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    /* Strings are stored XOR-masked and unmasked when the class is loaded. */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();

        // Same five-position XOR cycle with different keys: index 3 gives 3 % 5 = 3, so that char
        // is XORed with 93.
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 31;
                    break;
                case 1:
                    chars[i] ^= 124;
                    break;
                case 2:
                    chars[i] ^= 14;
                    break;
                case 3:
                    chars[i] ^= 93;
                    break;
                default:
                    chars[i] ^= 88;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static final String tagNames[] = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
