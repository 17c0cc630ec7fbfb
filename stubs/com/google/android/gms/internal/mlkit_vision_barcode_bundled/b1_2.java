// Stand-in for the protobuf-lite runtime inside ML Kit: a list of floats, d its array, e its size.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Arrays;

public final class b1_2 extends l0_2 implements k1_2 {
    /** The shared empty list, which cannot change. */
    public static final b1_2 f = new b1_2(new float[0], 0, false);

    public float[] d;
    public int e;

    public b1_2(float[] values, int size, boolean mutable) {
        super(mutable);
        this.d = values;
        this.e = size;
    }

    /** Appends a value, growing the array when full. */
    public void c(float value) {
        if (!c) {
            throw new UnsupportedOperationException();
        }
        if (e == d.length) {
            d = Arrays.copyOf(d, e * 3 / 2 + 1);
        }
        d[e++] = value;
    }
}
