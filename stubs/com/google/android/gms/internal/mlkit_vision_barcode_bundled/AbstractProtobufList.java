// Stand-in for the protobuf-lite runtime inside ML Kit: the base of its lists; isMutable tells whether it may change.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class AbstractProtobufList {
    public boolean isMutable;

    protected AbstractProtobufList(boolean mutable) {
        this.isMutable = mutable;
    }
}
