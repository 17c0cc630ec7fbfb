/*
 * Copies an iterable into a collection in iteration order; the target's own add rules apply, so a
 * set drops duplicates.
 */
package collections;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Adds every element of from to into. */
    public static void addAll(Iterable from, Collection into) {
        for (Object element : from) {
            into.add(element);
        }
    }
}
