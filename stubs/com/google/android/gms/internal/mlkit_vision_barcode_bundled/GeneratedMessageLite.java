// Stand-in for the protobuf-lite runtime inside ML Kit: the message base class.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessageLite {
    private static final ConcurrentHashMap<Class<?>, GeneratedMessageLite> DEFAULTS = new ConcurrentHashMap<>();

    /** Keeps the default instance of a message class. */
    public static void registerDefaultInstance(Class<?> type, GeneratedMessageLite defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** The message's builder. */
    public final Object createBuilder() {
        return dynamicMethod(5, null);
    }

    /** The generated operation with this number. */
    public abstract Object dynamicMethod(int operation, GeneratedMessageLite arg);
}
