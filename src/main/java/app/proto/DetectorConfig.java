package app.proto;

import builders.DetectorConfigBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z2_2;

public final class DetectorConfig extends h1_2 implements x1_2 {
    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();

    private int bitField;
    private int level;
    private float threshold;
    private boolean enabled;
    private z2_2 options;
    private t0_2 payload;

    public DetectorConfig() {
        this.payload = t0_2.d;
        this.level = 1;
        this.threshold = 0.75f;
        this.enabled = true;
    }

    static {
        h1_2.h(DetectorConfig.class, DEFAULT_INSTANCE);
    }

    // Dispatches the generated message operations by their index.
    @Override
    public final Object m(int i, h1_2 arg) {
        int iOrdinal = i - 1;
        return switch (iOrdinal) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objArr = {"", "", "", "", "", ""};
                DetectorConfig detectorConfig = DEFAULT_INSTANCE;
                yield new e2_2(detectorConfig, "", objArr);
            }
            case 3 -> new DetectorConfig();
            case 4 -> new DetectorConfigBuilder(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            default -> null;
        };
    }
}
