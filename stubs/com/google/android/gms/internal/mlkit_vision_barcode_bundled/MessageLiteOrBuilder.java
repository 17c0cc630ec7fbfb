// Stand-in for the protobuf-lite runtime inside ML Kit: the message interface.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface MessageLiteOrBuilder {
}
