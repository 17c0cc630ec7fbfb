/*
 * Plain factories: a bounded ArrayBlockingQueue, where put blocks and offer returns false when it
 * is full, and an AtomicReference holding an initial value.
 */
package common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class Factories {
    private Factories() {
    }

    /** A queue that holds at most capacity elements. */
    public static ArrayBlockingQueue create(int capacity) {
        return new ArrayBlockingQueue(capacity);
    }

    /** A holder of a value that can be replaced. */
    public static AtomicReference wrap(Object value) {
        return new AtomicReference(value);
    }
}
