/*
 * coerceIn(15, 0, 10) gives 10; if min exceeds max, min wins.
 */
package util;

public final class RangeUtils {
    private RangeUtils() {
    }

    /** value limited to min..max. */
    public static int coerceIn(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
