// Stand-in for the protobuf-lite runtime inside ML Kit: the base of its lists; c tells whether it may change.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class l0_2 {
    public boolean c;

    protected l0_2(boolean mutable) {
        this.c = mutable;
    }
}
