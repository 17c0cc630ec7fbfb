// Stand-in for the protobuf-lite runtime inside ML Kit: a message's schema info, kept as given.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class e2_2 {
    public final h1_2 defaultInstance;
    public final String info;
    public final Object[] objects;

    public e2_2(h1_2 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
