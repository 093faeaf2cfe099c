/*
 * Builds a message record holding a name and two integer codes, either from given values or from
 * the direct child elements of an XML node. The XML constructor starts from defaults and scans
 * each child, comparing its element name and trimmed text with entries of tagNames, which decode
 * fills when the class loads, before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes a single CoreAssetInfo message.
 */
public class CoreAssetInfo extends MasterMessage {
    private String name;
    private int kind;
    private int mode;

    /**
     * Stores the values as given; kind and mode are not checked against the codes the XML
     * constructor uses.
     */
    public CoreAssetInfo(final int id,
                         final String name,
                         final int kind,
                         final int mode) {
        super(id);

        this.name = name;
        this.kind = kind;
        this.mode = mode;
    }

    public CoreAssetInfo(final int id, final Node xml) throws Exception {
        super(id);

        // Defaults when no matching child exists: name becomes tagNames[6], and -1 marks kind or
        // mode as not read.
        name = tagNames[6];
        kind = -1;
        mode = -1;

        NodeList nodes = xml.getChildNodes();

        // A later child with the same element name overwrites an earlier result, so the last match
        // wins.
        for (int i = 0; i < nodes.getLength(); ++i) {
            if (nodes.item(i).getNodeName().compareTo(tagNames[5]) == 0) {
                if (nodes.item(i).getFirstChild() != null) {
                    name = nodes.item(i).getFirstChild().getNodeValue().trim();
                }
            }

            if (nodes.item(i).getNodeName().compareTo(tagNames[8]) == 0) {
                if (nodes.item(i).getFirstChild() != null) {
                    String valueStr = nodes.item(i).getFirstChild().getNodeValue().trim();

                    // Text matching none of these entries leaves kind as it was, either -1 or a
                    // value from an earlier child; mode below follows the same rule.
                    if (valueStr.compareTo(tagNames[7]) == 0)
                        kind = 72;
                    else if (valueStr.compareTo(tagNames[1]) == 0)
                        kind = 73;
                    else if (valueStr.compareTo(tagNames[4]) == 0)
                        kind = 74;
                }
            }

            if (nodes.item(i).getNodeName().compareTo(tagNames[0]) == 0) {
                if (nodes.item(i).getFirstChild() != null) {
                    String valueStr = nodes.item(i).getFirstChild().getNodeValue().trim();

                    if (valueStr.compareTo(tagNames[3]) == 0)
                        mode = 36;
                    else if (valueStr.compareTo(tagNames[2]) == 0)
                        mode = 37;
                }
            }
        }
    }

    public final int getMode() {
        return mode;
    }

    public final int getKind() {
        return kind;
    }

    public final String getName() {
        return name;
    }

    /* Strings are stored XOR-masked and unmasked when the class is loaded. */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();

        // The key depends on the index modulo 5: index 7 gives 2, so that char is XORed with 108,
        // and XOR with the same key again restores it.
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 30;
                    break;
                case 1:
                    chars[i] ^= 11;
                    break;
                case 2:
                    chars[i] ^= 108;
                    break;
                case 3:
                    chars[i] ^= 30;
                    break;
                default:
                    chars[i] ^= 108;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static final String tagNames[] = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
