package h5;

import java.util.function.Supplier;

/** A value made by its initializer on the first getValue and kept from then on. */
public final class j_2 {
    private Supplier initializer;
    private Object value;

    public j_2(Supplier initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
