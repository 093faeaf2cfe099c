/*
 * Pairs a numeric code with a text under a message id and builds one string from them, placing
 * both between fixed pieces held in a static table that is filled once at class load.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 *  Message with described code and text.
 */
public class DescribedMessage extends BtsMessage {

    private int code;
    private String text;

	
    public DescribedMessage(int id, int code, String text) {
        super(id);

        this.code = code;
        this.text = text;
    }

    public DescribedMessage(int id, int code, String text, TargetType type) {
        super(id, type);

        this.code = code;
        this.text = text;
    }
	
    /**
     * The output order is table entry 1, the code, entry 2, the text, then entry 0; a null text
     * appends the word null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(strArray[1]);
        sb.append(code);
        sb.append(strArray[2]);
        sb.append(text);
        sb.append(strArray[0]);
        return sb.toString();
    }
	
    static private final String[] strArray = new String[3];
    static {
        strArray[0] = decode("");
        strArray[1] = decode("");
        strArray[2] = decode("");
    }

    /**
     * Each character is XORed with one of five constants chosen by its index modulo 5, so index 7
     * uses 0x42 and index 5 reuses 0x7F; the result is interned.
     */
    private static String decode(String str) {
        char[] sourceArray = str.toCharArray();
        int index = 0;

        while (index < sourceArray.length) {
            char character = sourceArray[index];

            switch(index%5){
            case 0:	character ^= 0x7F; break;
            case 1:	character ^= 0x4D; break;
            case 2:	character ^= 0x42; break;
            case 3:	character ^= 0x57; break;
            default:	character ^= 0x2A; break;
            }

            sourceArray[index] = character;
            index++;
        }

        return new String(sourceArray).intern();
    }
}
