// Stand-in for the protobuf-lite runtime inside ML Kit: the message base class.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.concurrent.ConcurrentHashMap;

public abstract class h1_2 {
    private static final ConcurrentHashMap<Class<?>, h1_2> DEFAULTS = new ConcurrentHashMap<>();

    /** Keeps the default instance of a message class. */
    public static void h(Class<?> type, h1_2 defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** The message's builder. */
    public final Object d() {
        return m(5, null);
    }

    /** The generated operation with this number. */
    public abstract Object m(int operation, h1_2 arg);
}
