// Stand-in for the protobuf-lite runtime inside ML Kit: immutable bytes.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class t0_2 {
    public static final t0_2 d = new t0_2(new byte[0]);

    private final byte[] bytes;

    public t0_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
