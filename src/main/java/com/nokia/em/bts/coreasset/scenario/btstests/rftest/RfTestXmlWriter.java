/*
 * Turns a tree of Cell objects into one string of elements: each cell's bands, its nested cells
 * and its own values become elements built from an open tag, the content and a close tag, with the
 * tag names taken from the static strings table. cellListToXml and cellToXml call each other
 * through Cell.getCells(), so the output nests as deep as the cell tree, while bandListToXml wraps
 * all bands of one cell in a single outer element. Numeric values of -1 and text equal to
 * strings[3] are left out. The static initializer fills strings during class initialization,
 * before any method can run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * Utility class that writes the RF test model (cells and their bands) as tagged elements.
 */

public final class RfTestXmlWriter {

    /**
     * These eleven fields receive the values produced by states 15 to 25 of the static
     * initializer, one field per state; the methods below read only the strings array.
     */
    private static String fourthDecoded;
    private static String thirdDecoded;
    private static String sixthDecoded;
    private static String seventhDecoded;
    private static String fifthDecoded;
    private static String eleventhDecoded;
    private static String secondDecoded;
    private static String eighthDecoded;
    private static String tenthDecoded;
    private static String firstDecoded;
    private static String ninthDecoded;
    /**
     * Sixteen entries, indexed 0 to 15: entries 0 to 2 and 4 name value elements, 3 is the text
     * sentinel, 5 prefixes every close tag, and 6 to 15 name the cell and band tags.
     */
    private static String[] strings;

    /**
     * Private so that no instance is created; every member of the class is static.
     */
    private RfTestXmlWriter() {
    }

    /**
     * Concatenates cellToXml for each cell in list order, and a null list gives an empty result;
     * since cellToXml calls back here for child cells, each level of the tree passes through this
     * method.
     */
    static String cellListToXml(List<Cell> cellList) {
        // mode is read once per call, so a change made while the loop runs does not affect it.
        int mode = RfTestFlags.State.mode;
        StringBuffer toReturn = new StringBuffer();
        if (cellList != null) {
            // a non-zero mode takes the first element without asking hasNext()
            boolean skipCheck = mode != 0;
            // skipCheck is true only for the first test, because the update clause clears it and
            // later rounds rely on hasNext(); with a non-zero mode the list needs at least one
            // element, as next() on an exhausted iterator throws NoSuchElementException.
            for (Iterator it = cellList.iterator(); skipCheck || it.hasNext(); skipCheck = false) {
                // The iterator is raw, so the cast is required and an element that is not a Cell
                // throws ClassCastException.
                Cell cell = (Cell) it.next();
                toReturn.append(cellToXml(cell));
            }
        }
        return toReturn.toString();
    }

    /**
     * Writes one cell opened with strings[7] and closed with strings[6], holding in a fixed order
     * its band list, its child cells through a recursive cellListToXml call, and then its own
     * values; a null cell yields an empty result.
     */
    static String cellToXml(Cell cell) {
        StringBuffer toReturn = new StringBuffer();
        if (cell != null) {
            toReturn.append(openTag(strings[7]));
            toReturn.append(bandListToXml(cell.getBands()));
            toReturn.append(cellListToXml(cell.getCells()));
            toReturn.append(cellDetailsToXml(cell));
            toReturn.append(closeTag(strings[6]));
        }
        return toReturn.toString();
    }

    /**
     * The int, float and string values are each skipped when they hold their sentinel; cell must
     * not be null, which cellToXml checks before calling.
     */
    static String cellDetailsToXml(Cell cell) {
        StringBuffer toReturn = new StringBuffer();
        toReturn.append(appendIntElement(strings[1], cell.getIntValue()));
        toReturn.append(appendFloatElement(strings[2], cell.getFloatValue()));
        toReturn.append(appendStringElement(strings[0], cell.getStringValue()));
        return toReturn.toString();
    }

    /**
     * Wraps the text in a strings[4] element; null gives an empty result, and text equal to
     * strings[3] is dropped as well by appendStringElement.
     */
    static String stringToXml(String xml) {
        StringBuffer toReturn = new StringBuffer();
        if (xml != null) {
            toReturn.append(appendStringElement(strings[4], xml));
        }
        return toReturn.toString();
    }

    /**
     * Unlike the cell list, the band list gets its own wrapper (strings[8] to strings[9]), written
     * even when the list is empty; only a null list produces nothing.
     */
    private static String bandListToXml(List<Band> bandList) {
        int mode = RfTestFlags.State.mode;
        StringBuffer toReturn = new StringBuffer();
        if (bandList != null) {
            toReturn.append(openTag(strings[8]));
            // a non-zero mode takes the first element without asking hasNext()
            boolean skipCheck = mode != 0;
            // Same first-round rule as in cellListToXml: a non-zero mode calls next() before any
            // hasNext() check.
            for (Iterator it = bandList.iterator(); skipCheck || it.hasNext(); skipCheck = false) {
                Band band = (Band) it.next();
                toReturn.append(bandToXml(band));
            }
            toReturn.append(closeTag(strings[9]));
        }
        return toReturn.toString();
    }

    /**
     * Writes a band as a strings[11] element holding, in order, its int value, string value,
     * second and third int values; a band whose fields all hold sentinels still yields the two
     * wrapping tags.
     */
    static String bandToXml(Band band) {
        StringBuffer toReturn = new StringBuffer();
        if (band != null) {
            toReturn.append(openTag(strings[11]));
            toReturn.append(appendIntElement(strings[15], band.getIntValue()));
            toReturn.append(appendStringElement(strings[10], band.getStringValue()));
            toReturn.append(appendIntElement(strings[14], band.getSecondIntValue()));
            toReturn.append(appendIntElement(strings[13], band.getThirdIntValue()));
            toReturn.append(closeTag(strings[12]));
        }
        return toReturn.toString();
    }

    /**
     * -1 marks a missing value: appendIntElement(n, 3) returns element(n, 3), that is the open
     * tag, the text 3 and the close tag, while appendIntElement(n, -1) adds nothing.
     */
    protected static String appendIntElement(String elementName, int value) {
        if (value != -1)
            return element(elementName, Integer.valueOf(value));
        else
            return "";
    }

    /**
     * The comparison is exact, so only -1.0 is skipped; NaN is unequal to every float, -1f
     * included, so it is written as the text NaN.
     */
    protected static String appendFloatElement(String elementName, float value) {
        if (value != -1f)
            return element(elementName, Float.valueOf(value));
        else
            return "";
    }

    /**
     * strings[3] is the receiver of equals, so a null value does not throw: it counts as unequal,
     * and the concatenation in element writes it as the text null.
     */
    protected static String appendStringElement(String elementName, String value) {
        if (!strings[3].equals(value))
            return element(elementName, value);
        else
            return "";
    }

    /**
     * Only null is skipped; the object's toString() supplies the content.
     */
    protected static String appendObjectElement(String elementName, Object obj) {
        if (obj != null)
            return element(elementName, obj);
        else
            return "";
    }

    protected static String openTag(String tagName) {
        return (new StringBuilder("")).append(tagName).append("").toString();
    }

    /**
     * Prefixing with strings[5] is what lets element() build its opening and closing markers from
     * the same name.
     */
    protected static String closeTag(String tagName) {
        return (new StringBuilder(strings[5])).append(tagName).append("").toString();
    }

    /**
     * content is joined by string concatenation, which goes through String.valueOf: 2.5f prints as
     * 2.5, an Integer in decimal, and null as null.
     */
    protected static String element(String elementName, Object content) {
        return openTag(elementName) + content + closeTag(elementName);
    }

    // Decodes the string constants used by this class.
    static {
        // all collects the sixteen entries for strings; target and slot tell where the value
        // decoded by states -1 to 14 is stored.
        String all[] = new String[16];
        String target[] = all;
        byte slot = 0;
        String s = "";
        // state works as a program counter: decoding starts at 15, runs 15 to 25 for the named
        // fields, then -1 in the default branch and 0 to 14 for all[0] to all[15], and stops after
        // state 14.
        byte state = 15;
        outer:
        do {
            // i keeps the state of the current pass, because the switch overwrites state for the
            // next one.
            int i = state;
            char chars[] = s.toCharArray();
            int j = 0;
            int k = chars.length;
            // Phase 1 skips the XOR loop on the first inner pass, which matters for an empty s
            // because the do-while would index chars[0] before testing its bound; a one-character
            // s starts at phase 0 and is XORed at once.
            byte phase = k != 1 ? ((byte) (1)) : 0;
            do {
                if (phase == 0) {
                    char work[] = chars;
                    int l = j;
                    do {
                        int key;
                        // The key repeats every five positions: position 7 uses 48 because 7 % 5 =
                        // 2, and position 9 falls to the default key 89.
                        switch (j % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 48;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 89;
                                break;
                        }
                        // XOR with the same key twice gives back the original character, so one
                        // routine serves both directions.
                        work[l] = (char) (work[l] ^ key);
                        l++;
                    } while ((j = l) != k);
                    phase = 1;
                }
                // This fails only on the first pass of a string longer than one character; phase
                // is then reset to 0 so the next pass runs the XOR loop.
                if (k <= j) {
                    s = new String(chars);
                    // Interning makes each decoded value the pooled String instance for its text.
                    s = s.intern();
                    switch (i) {
                        default:
                            // The default branch handles state -1, set by the last named-field
                            // state; it stores all[0] and moves to state 0, whose case stores
                            // all[1], and so on up the slots.
                            target[slot] = s;
                            target = all;
                            slot = 1;
                            s = "";
                            state = 0;
                            continue outer;

                        case 0: // '\0'
                            target[slot] = s;
                            target = all;
                            slot = 2;
                            s = "";
                            state = 1;
                            continue outer;

                        case 1: // '\001'
                            target[slot] = s;
                            target = all;
                            slot = 3;
                            s = "";
                            state = 2;
                            continue outer;

                        case 2: // '\002'
                            target[slot] = s;
                            target = all;
                            slot = 4;
                            s = "";
                            state = 3;
                            continue outer;

                        case 3: // '\003'
                            target[slot] = s;
                            target = all;
                            slot = 5;
                            s = "";
                            state = 4;
                            continue outer;

                        case 4: // '\004'
                            target[slot] = s;
                            target = all;
                            slot = 6;
                            s = "";
                            state = 5;
                            continue outer;

                        case 5: // '\005'
                            target[slot] = s;
                            target = all;
                            slot = 7;
                            s = "";
                            state = 6;
                            continue outer;

                        case 6: // '\006'
                            target[slot] = s;
                            target = all;
                            slot = 8;
                            s = "";
                            state = 7;
                            continue outer;

                        case 7: // '\007'
                            target[slot] = s;
                            target = all;
                            slot = 9;
                            s = "";
                            state = 8;
                            continue outer;

                        case 8: // '\b'
                            target[slot] = s;
                            target = all;
                            slot = 10;
                            s = "";
                            state = 9;
                            continue outer;

                        case 9: // '\t'
                            target[slot] = s;
                            target = all;
                            slot = 11;
                            s = "";
                            state = 10;
                            continue outer;

                        case 10: // '\n'
                            target[slot] = s;
                            target = all;
                            slot = 12;
                            s = "";
                            state = 11;
                            continue outer;

                        case 11: // '\013'
                            target[slot] = s;
                            target = all;
                            slot = 13;
                            s = "";
                            state = 12;
                            continue outer;

                        case 12: // '\f'
                            target[slot] = s;
                            target = all;
                            slot = 14;
                            s = "";
                            state = 13;
                            continue outer;

                        case 13: // '\r'
                            target[slot] = s;
                            target = all;
                            slot = 15;
                            s = "";
                            state = 14;
                            continue outer;

                        // Final state: stores all[15], then publishes the array as strings and
                        // leaves both loops, so strings is assigned only once every slot is set.
                        case 14: // '\016'
                            target[slot] = s;
                            strings = all;
                            break outer;

                        // States 15 to 25 write to the named fields in order and leave all and
                        // slot untouched.
                        case 15: // '\017'
                            firstDecoded = s;
                            s = "";
                            state = 16;
                            continue outer;

                        case 16: // '\020'
                            secondDecoded = s;
                            s = "";
                            state = 17;
                            continue outer;

                        case 17: // '\021'
                            thirdDecoded = s;
                            s = "";
                            state = 18;
                            continue outer;

                        case 18: // '\022'
                            fourthDecoded = s;
                            s = "";
                            state = 19;
                            continue outer;

                        case 19: // '\023'
                            fifthDecoded = s;
                            s = "";
                            state = 20;
                            continue outer;

                        case 20: // '\024'
                            sixthDecoded = s;
                            s = "";
                            state = 21;
                            continue outer;

                        case 21: // '\025'
                            seventhDecoded = s;
                            s = "";
                            state = 22;
                            continue outer;

                        case 22: // '\026'
                            eighthDecoded = s;
                            s = "";
                            state = 23;
                            continue outer;

                        case 23: // '\027'
                            ninthDecoded = s;
                            s = "";
                            state = 24;
                            continue outer;

                        case 24: // '\030'
                            tenthDecoded = s;
                            s = "";
                            state = 25;
                            continue outer;

                        case 25: // '\031'
                            eleventhDecoded = s;
                            s = "";
                            state = -1;
                            continue outer;
                    }
                }
                // Forces the XOR loop on the next inner pass, after which j equals k and the pass
                // completes.
                phase = 0;
            } while (true);
        } while (true);
    }
}
