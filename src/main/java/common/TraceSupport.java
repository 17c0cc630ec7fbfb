/*
 * Trace helpers: isEnabled is always false below API 29, and sectionName cuts a 200-character name
 * down to its first 127, the most a section name may hold.
 */
package common;

import android.os.Build;
import android.os.Trace;

public final class TraceSupport {
    private TraceSupport() {
    }

    /** Whether a trace is being recorded; Trace tells only from API 29 on. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    /** The name as a trace section takes it: at most 127 characters. */
    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
