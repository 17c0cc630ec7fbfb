/*
 * One shared empty list; adding to it throws UnsupportedOperationException.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    /** The shared, immutable empty list. */
    public static final List INSTANCE = Collections.emptyList();

    private EmptyLists() {
    }
}
