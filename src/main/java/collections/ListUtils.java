/*
 * Wraps varargs in a list backed by the array: set works, but add and remove throw.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /** A fixed-size list of the given elements. */
    public static List listOf(Object... elements) {
        return Arrays.asList(elements);
    }
}
