// Stand-in for the protobuf-lite runtime inside ML Kit: the type of a nested message field.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface MessageLite {
}
