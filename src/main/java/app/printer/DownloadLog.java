/*
 * Writes error messages to the Android log at error level, under the tag DownloadUpdater.
 */
package app.printer;

import android.util.Log;

public final class DownloadLog {
    private DownloadLog() {
    }

    /** Logs an error. */
    public static void error(String message) {
        Log.e("DownloadUpdater", message);
    }
}
