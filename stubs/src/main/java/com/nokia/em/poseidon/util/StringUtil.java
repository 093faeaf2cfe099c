// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** True if the text is a (possibly signed, possibly decimal) number. */
    public static boolean isNumeric(String text) {
        return text != null && text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
