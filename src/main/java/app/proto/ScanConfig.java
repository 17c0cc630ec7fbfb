package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x1_2;

import java.util.Arrays;

import support.Overflow;

public final class ScanConfig extends h1_2 implements x1_2 {
    private static final ScanConfig DEFAULT_INSTANCE = new ScanConfig();

    private int bitField;
    private int threshold;
    private int mode;
    private int limit;
    private k1_2 leftValues;
    private k1_2 rightValues;
    private int flags;

    public ScanConfig() {
        b1_2 emptyList = b1_2.f;
        this.leftValues = emptyList;
        this.rightValues = emptyList;
    }

    static {
        h1_2.h(ScanConfig.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.d();
    }

    public static void setFlags(ScanConfig scanConfig, int i) {
        scanConfig.bitField |= 2;
        scanConfig.flags = i;
    }

    public static void addLeftValue(ScanConfig scanConfig, float f) {
        k1_2 values = scanConfig.leftValues;
        // A list that is not mutable is copied into a larger mutable one first.
        if (!((l0_2) values).c) {
            b1_2 list = (b1_2) values;
            int size = list.e;
            int capacity = size == 0 ? 10 : size + size;
            if (capacity < size) {
                Overflow.report();
                return;
            }
            scanConfig.leftValues = new b1_2(Arrays.copyOf(list.d, capacity), list.e, true);
        }
        b1_2 mutableList = (b1_2) scanConfig.leftValues;
        mutableList.c(f);
    }

    public static void addRightValue(ScanConfig scanConfig, float f) {
        k1_2 values = scanConfig.rightValues;
        // A list that is not mutable is copied into a larger mutable one first.
        if (!((l0_2) values).c) {
            b1_2 list = (b1_2) values;
            int size = list.e;
            int capacity = size == 0 ? 10 : size + size;
            if (capacity < size) {
                Overflow.report();
                return;
            }
            scanConfig.rightValues = new b1_2(Arrays.copyOf(list.d, capacity), list.e, true);
        }
        b1_2 mutableList = (b1_2) scanConfig.rightValues;
        mutableList.c(f);
    }

    public static void setLimit(ScanConfig scanConfig, int i) {
        scanConfig.bitField |= 1;
        scanConfig.limit = i;
    }

    // Dispatches the generated message operations by their index.
    @Override
    public final Object m(int i, h1_2 arg) {
        int iOrdinal = i - 1;
        return switch (iOrdinal) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objArr = {"", "", "", "", "", "", ""};
                ScanConfig scanConfig = DEFAULT_INSTANCE;
                yield new e2_2(scanConfig, "", objArr);
            }
            case 3 -> new ScanConfig();
            case 4 -> new Builder(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            default -> null;
        };
    }

    /** Builds a ScanConfig on a mutable copy of the default one. */
    public static final class Builder {
        public final ScanConfig defaultInstance;
        public final ScanConfig instance;

        public Builder(ScanConfig defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (ScanConfig) defaultInstance.m(4, null);
        }
    }
}
