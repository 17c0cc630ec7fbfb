package x5;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The integers from first to last, both included, going up by step; empty when last < first. */
public final class b_2 implements Iterable<Integer> {
    public static final b_2 f = new b_2(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public b_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private long next = first;

            @Override
            public boolean hasNext() {
                return next <= last;
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int value = (int) next;
                next += step;
                return value;
            }
        };
    }
}
