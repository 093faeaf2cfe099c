// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util;

/** Float helpers. */
public final class FloatUtils {
    private static final double EPSILON = 1e-6;

    private FloatUtils() {
    }

    /** True if a and b differ by less than EPSILON. */
    public static boolean approxEquals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
