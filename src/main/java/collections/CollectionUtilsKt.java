/*
 * Copies a collection into new, independent containers. toSet keeps the first occurrence of each
 * element in order, so [b, a, b] gives {b, a}; toList returns a mutable ArrayList.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtilsKt {
    private CollectionUtilsKt() {
    }

    /** A set of the elements, in their first-seen order. */
    public static Set toSet(Collection collection) {
        return new LinkedHashSet(collection);
    }

    /** A list copy of the elements. */
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }
}
