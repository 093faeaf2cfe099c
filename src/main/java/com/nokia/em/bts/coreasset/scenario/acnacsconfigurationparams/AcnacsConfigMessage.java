/*
 * Wraps a NacsConfigParams object in a BtsMessage whose description is the parameters' XML placed
 * between two fixed strings. A static initializer fills a two-entry string table once, when the
 * class loads, so the table is complete before any instance exists. The constructor passes the
 * transaction identifier to the superclass and stores the parameters, and describe reads both the
 * table and the parameters each time it is called.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Acs Configuration Message
 */
public class AcnacsConfigMessage extends BtsMessage {

    /**
     * Held as the reference passed to the constructor; describe calls toXml on it, so a null here
     * makes describe throw NullPointerException.
     */
    private NacsConfigParams params;
    /**
     * Two entries, both set before the static block ends; strings[1] opens and strings[0] closes
     * the text built by describe.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static {
        final String[] strings2 = new String[2];
        String[] s = strings2;
        int n2 = 0;
        String str = "";
        int n = -1;
        outer:
        while (true) {
            // n picks the branch for each pass: the first pass (n = -1) takes the default branch
            // and fills slot 0, then sets n to 0 so the second pass fills slot 1, publishes the
            // array and leaves the loop.
            int state = n;
            char[] chars = str.toCharArray();
            int length = chars.length;
            int n3 = 0;
            int n4 = length;
            char[] array = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            // Each character at position i is XORed with one of five keys chosen by i % 5, one
            // character per trip through phase 0, until n3 reaches the length and the result is
            // interned.
            while (true) {
                if (phase == 0) {
                    char[] work = array;
                    int at = n3;
                    while (true) {
                        char c = work[at];
                        int n5;
                        switch (n3 % 5) {
                            case 0: {
                                n5 = 41;
                                break;
                            }
                            case 1: {
                                n5 = 67;
                                break;
                            }
                            case 2: {
                                n5 = 43;
                                break;
                            }
                            case 3: {
                                n5 = 45;
                                break;
                            }
                            default: {
                                n5 = 68;
                                break;
                            }
                        }
                        work[at] = (char) (c ^ n5);
                        ++n3;
                        if (n4 != 0) {
                            break;
                        }
                        work = array;
                        at = n4;
                    }
                    phase = 1;
                    continue;
                }
                if (n4 <= n3) {
                    String value = new String(array).intern();
                    switch (state) {
                        case 0: {
                            s[n2] = value;
                            strings = strings2;
                            break outer;
                        }
                        default: {
                            s[n2] = value;
                            s = strings2;
                            n2 = 1;
                            str = "";
                            n = 0;
                            continue outer;
                        }
                    }
                }
                phase = 0;
            }
        }
    }


    public AcnacsConfigMessage(int transactionIdentifier, NacsConfigParams params) {
        super(transactionIdentifier);
        this.params = params;

    }

    @Override
    protected String describe() {
        StringBuilder desc = new StringBuilder();
        desc.append(strings[1]).append(params.toXml()).append(strings[0]);
        return desc.toString();
    }
    
}
