/*
 * Always throws OutOfMemoryError, and the message names the limit 2147483647.
 */
package support;

public final class Overflow {
    private Overflow() {
    }

    /** Throws: the list cannot grow any further. */
    public static void report() {
        throw new OutOfMemoryError("The list cannot grow past " + Integer.MAX_VALUE + " elements.");
    }
}
