/*
 * Builds an antenna message from an XML node by copying two recognised child elements into a
 * RaeParams holder, then classifies that holder when asked. The constructor scans the node's
 * direct children once. Later calls to getType, isValidEntry and getName all read that same params
 * object, so their answers depend only on what the constructor stored. isValidEntry builds on
 * getType and accepts one type code only when the name is present and differs from a fixed
 * default.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParams;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaMessage extends MasterMessage {

    /**
     * Created eagerly so the getters never meet a null holder, even when no child matches.
     */
    private RaeParams params = new RaeParams();

    public AntennaMessage(int id, Node node) throws Exception {
        super(id);

        NodeList nodeList = node.getChildNodes();

        // Only direct children are checked, and a later child with the same tag overwrites the
        // value an earlier one stored.
        int i = 0;
        do {
            if (i >= nodeList.getLength()) {
                break;
            }
            Node subNode = nodeList.item(i);

            if (subNode != null) {
                if (subNode.getNodeName().equals(tagParamC)) {
                    // The type is taken from the element's raw text content, while the name is
                    // read through XmlTools.readText.
                    this.params.setType(subNode.getTextContent());
                } else if (subNode.getNodeName().equals(tagParamD)) {
                    this.params.setName(XmlTools.readText(subNode));
                }
            }

            i++;
        } while (true);
    }

    public RaeParams getParams() {
        return this.params;
    }

    public boolean isValidEntry() {
        boolean result = false;

        // Example: a type matching tagTypeRae with a non-null name that differs from
        // tagDefaultAntenna gives true, while a type matching tagTypeRaeAlias gives 0x24 and so
        // false.
        if ((getType() == 0x25) && (params.getName() != null)
                && (!tagDefaultAntenna.equals(params.getName()))) {
            result = true;
        }

        return result;
    }

    public int getType() {
        int result = -1;

        // Matching ignores case, and -1 remains when neither tag matches; because this check runs
        // first, a type matching both tags ends as 0x25.
        if (tagTypeRaeAlias.equalsIgnoreCase(params.getType())) {
            result = 0x24;
        }

        if (tagTypeRae.equalsIgnoreCase(params.getType())) {
            result = 0x25;
        }

        return result;
    }

    public String getName() {
        return params.getName();
    }

    private static final String tagParamA = decode("");
    private static final String tagParamB = decode("");
    static final String tagParamE = decode("");
    static final String tagParamF = decode("");

    private static final String tagParamC = decode("");
    private static final String tagParamD = decode("");

    private static final String tagTypeRae = decode("");
    private static final String tagTypeRaeAlias = decode("");

    private static final String tagDefaultAntenna = decode("");

    // Strings are stored XOR-masked with a five-character key
    private static String decode(String masked) {
        // Each character is XORed with the mask picked by its index modulo 5, so index 7 uses case
        // 2 (38); interning makes equal results the same String instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


}
