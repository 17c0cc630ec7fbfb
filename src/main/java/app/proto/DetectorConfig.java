/*
 * Defines a lite protobuf message with preset defaults: level 1, threshold 0.75, enabled true and
 * an empty payload. One default instance is built at class load and registered with
 * GeneratedMessageLite, and dynamicMethod hands out that instance, a fresh one or a builder on
 * request.
 */
package app.proto;

import builders.DetectorConfigBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.ByteString;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.GeneratedMessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.MessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.MessageLiteOrBuilder;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.RawMessageInfo;

public final class DetectorConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();

    private int bitField;
    private int level;
    private float threshold;
    private boolean enabled;
    private MessageLite options;
    private ByteString payload;

    public DetectorConfig() {
        this.payload = ByteString.EMPTY;
        this.level = 1;
        this.threshold = 0.75f;
        this.enabled = true;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectorConfig.class, DEFAULT_INSTANCE);
    }

    // Dispatches the generated message operations by their index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite arg) {
        // Shifts the index down by one, so a call with 4 reaches ordinal 3 and returns a new
        // DetectorConfig; ordinal 1 and anything past 5 fall to the default branch and return
        // null.
        int iOrdinal = i - 1;
        return switch (iOrdinal) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objArr = {"", "", "", "", "", ""};
                yield new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            }
            case 3 -> new DetectorConfig();
            case 4 -> new DetectorConfigBuilder(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            default -> null;
        };
    }
}
