/*
 * Delegates to Kotlin's compareValues: two nulls compare equal, null sorts first, and other values
 * use compareTo.
 */
package util;

import kotlin.comparisons.ComparisonsKt;

public final class CompareUtils {
    private CompareUtils() {
    }

    /** Compares two values in their natural order, null before any other value. */
    public static int compareValues(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
