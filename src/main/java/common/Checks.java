/*
 * Throws IllegalStateException with the given message when ok is false; otherwise it simply
 * returns.
 */
package common;

public final class Checks {
    private Checks() {
    }

    public static void check(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
