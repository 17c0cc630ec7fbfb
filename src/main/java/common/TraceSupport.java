package common;

import android.os.Trace;

public final class TraceSupport {
    private TraceSupport() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /** The name as a trace section takes it: at most 127 characters. */
    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
