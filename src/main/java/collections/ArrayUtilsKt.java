/*
 * Guesses a starting capacity from an iterable: a list of 3 gives 3, and any iterable that is not
 * a Collection gives 10 whatever its length.
 */
package collections;

import java.util.Collection;

public final class ArrayUtilsKt {
    private ArrayUtilsKt() {
    }

    /** The size of a collection, or 10 for any other iterable, as a starting capacity. */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
