/*
 * Checks an exclusive end index: end 5 with length 5 passes, while end 6 throws
 * IndexOutOfBoundsException.
 */
package util;

public final class BoundsCheck {
    private BoundsCheck() {
    }

    /** Throws when end lies past length. */
    public static void checkRangeEnd(int end, int length) {
        if (end > length) {
            throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + length + ").");
        }
    }
}
