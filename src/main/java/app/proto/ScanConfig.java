/*
 * Defines a lite protobuf message whose fields are changed through static helpers that take the
 * message as an argument. The scalar helpers store the value and mark its presence in bitField.
 * The two float-list helpers make their list mutable, growing it by copy, before appending. A
 * registered default instance backs newBuilder and dynamicMethod, and Builder wraps a fresh
 * instance made through dynamicMethod.
 */
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.AbstractProtobufList;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.FloatArrayList;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.FloatList;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.GeneratedMessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.MessageLiteOrBuilder;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.RawMessageInfo;

import java.util.Arrays;

import support.Overflow;

public final class ScanConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ScanConfig DEFAULT_INSTANCE = new ScanConfig();

    /**
     * Presence bits for the scalar helpers: setLimit ors in 1 and setFlags ors in 2.
     */
    private int bitField;
    private int threshold;
    private int mode;
    private int limit;
    private FloatList leftValues;
    private FloatList rightValues;
    private int flags;

    public ScanConfig() {
        FloatArrayList emptyList = FloatArrayList.EMPTY_LIST;
        this.leftValues = emptyList;
        this.rightValues = emptyList;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ScanConfig.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setFlags(ScanConfig scanConfig, int i) {
        scanConfig.bitField |= 2;
        scanConfig.flags = i;
    }

    public static void addLeftValue(ScanConfig scanConfig, float f) {
        FloatList values = scanConfig.leftValues;
        // A list that is not mutable is copied into a larger mutable one first.
        if (!((AbstractProtobufList) values).isMutable) {
            FloatArrayList list = (FloatArrayList) values;
            int size = list.size;
            // Starts at 10 for an empty list and otherwise doubles; a list of 4 floats is copied
            // into an array of 8 that keeps size 4, so the new value lands at index 4.
            int capacity = size == 0 ? 10 : size + size;
            // Doubling a size above Integer.MAX_VALUE / 2 wraps to a negative int, which this
            // check catches; the overflow is then reported and the value is not appended.
            if (capacity < size) {
                Overflow.report();
                return;
            }
            // The copy is flagged mutable, so later adds to this message skip the copy and append
            // directly.
            scanConfig.leftValues = new FloatArrayList(Arrays.copyOf(list.array, capacity), list.size, true);
        }
        FloatArrayList mutableList = (FloatArrayList) scanConfig.leftValues;
        mutableList.addFloat(f);
    }

    public static void addRightValue(ScanConfig scanConfig, float f) {
        FloatList values = scanConfig.rightValues;
        // A list that is not mutable is copied into a larger mutable one first.
        if (!((AbstractProtobufList) values).isMutable) {
            FloatArrayList list = (FloatArrayList) values;
            int size = list.size;
            // Same growth rule as the left list: capacity 10 when empty, otherwise twice the size.
            int capacity = size == 0 ? 10 : size + size;
            if (capacity < size) {
                Overflow.report();
                return;
            }
            scanConfig.rightValues = new FloatArrayList(Arrays.copyOf(list.array, capacity), list.size, true);
        }
        FloatArrayList mutableList = (FloatArrayList) scanConfig.rightValues;
        mutableList.addFloat(f);
    }

    public static void setLimit(ScanConfig scanConfig, int i) {
        scanConfig.bitField |= 1;
        scanConfig.limit = i;
    }

    // Dispatches the generated message operations by their index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite arg) {
        // A call with 5 reaches ordinal 4 and returns a Builder over the shared default instance.
        int iOrdinal = i - 1;
        return switch (iOrdinal) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objArr = {"", "", "", "", "", "", ""};
                yield new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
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
            // Passes 4, which lands on ordinal 3, so the builder edits a new ScanConfig and never
            // the shared default.
            this.instance = (ScanConfig) defaultInstance.dynamicMethod(4, null);
        }
    }
}
