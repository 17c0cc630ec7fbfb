package p3;

public final class b1_2 {
    private b1_2() {
    }

    /** Keeps other as suppressed by t, unless they are the same. */
    public static void a(Throwable t, Throwable other) {
        if (t != other) {
            t.addSuppressed(other);
        }
    }
}
