// Stand-in for the protobuf-lite runtime inside ML Kit: a list of floats.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Arrays;

public final class FloatArrayList extends AbstractProtobufList implements FloatList {
    /** The shared empty list, which cannot change. */
    public static final FloatArrayList EMPTY_LIST = new FloatArrayList(new float[0], 0, false);

    public float[] array;
    public int size;

    public FloatArrayList(float[] values, int size, boolean mutable) {
        super(mutable);
        this.array = values;
        this.size = size;
    }

    /** Appends a value, growing the array when full. */
    public void addFloat(float value) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        if (size == array.length) {
            array = Arrays.copyOf(array, size * 3 / 2 + 1);
        }
        array[size++] = value;
    }
}
