// Stand-in for the protobuf-lite runtime inside ML Kit: a message's schema info, kept as given.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class RawMessageInfo {
    public final GeneratedMessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
