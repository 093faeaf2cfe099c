/*
 * Builds a BtsMessage whose description is a single fixed label, held in a static field filled
 * once when the class loads; the constructor passes only the transaction identifier to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AcnacsInfoMessage extends BtsMessage {

    /**
     * Set once, at the end of the static block; describe returns this same interned string for
     * every instance.
     */
    private static final String label;

    // Decodes the XOR-encoded label.
    static {
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        int n3 = 0;
        int n4 = length;
        char[] array = charArray;
        int n5;
        if (length == 1) {
            n5 = 0;
        }
        else {
            n5 = 1;
        }
        // Alternates between XORing the character at position n3 with a key picked by n3 % 5 (n5
        // == 0) and checking whether n3 has reached the length (n5 == 1); the finished array is
        // interned into label.
        while (true) {
            if (n5 == 0) {
                char[] work = array;
                int at = n3;
                while (true) {
                    char c = work[at];
                    int n6;
                    switch (n3 % 5) {
                        case 0: {
                            n6 = 100;
                            break;
                        }
                        case 1: {
                            n6 = 5;
                            break;
                        }
                        case 2: {
                            n6 = 123;
                            break;
                        }
                        case 3: {
                            n6 = 25;
                            break;
                        }
                        default: {
                            n6 = 59;
                            break;
                        }
                    }
                    work[at] = (char) (c ^ n6);
                    ++n3;
                    if (n4 != 0) {
                        break;
                    }
                    work = array;
                    at = n4;
                }
                n5 = 1;
                continue;
            }
            if (n4 <= n3) {
                label = new String(array).intern();
                break;
            }
            n5 = 0;
        }
    }


    public AcnacsInfoMessage(int transactionIdentifier) {
        super(transactionIdentifier);
    }
    
    @Override
    protected String describe() {
        return label;
    }
}
