/*
 * Reads one floating-point number from a DOM element by looking only at its first child. When that
 * child has the expected tag name and a child of its own, that node's value is parsed and exposed
 * by getValue.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class DoubleValueMessage extends MasterMessage {

    private static final String elementTagName = decode("");
    private static final String valueTagName = decode("");
    
    /**
     * Left at 0.0 when the first child is missing, has another name, or is empty.
     */
    private double value;
    
    public DoubleValueMessage(int seqNo, Node messageObject)
    {
        super(seqNo);

        Node elementTag = messageObject.getFirstChild();
        if (elementTag != null && elementTagName.equals(elementTag.getNodeName())) {
            if (elementTag.getFirstChild() != null) {
                // Double.parseDouble ignores surrounding whitespace but throws
                // NumberFormatException on other text, which propagates out of the constructor.
                value = Double.parseDouble(
                        elementTag.getFirstChild().getNodeValue());
            }
        }
    }

    public double getValue()
    {
        return value;
    }

    // Reverses the XOR encoding with the repeating key 2, 13, 24, 21, 26
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
