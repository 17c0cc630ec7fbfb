package util;

public final class CompareUtils {
    private CompareUtils() {
    }

    /** Compares two values in their natural order, null before any other value. */
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
