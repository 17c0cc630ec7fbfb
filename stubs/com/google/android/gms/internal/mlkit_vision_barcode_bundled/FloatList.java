// Stand-in for the protobuf-lite runtime inside ML Kit: a repeated float field.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface FloatList {
}
