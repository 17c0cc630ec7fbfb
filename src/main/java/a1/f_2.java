package a1;

import android.util.Log;

public final class f_2 {
    private f_2() {
    }

    /** Logs an error. */
    public static void e(String message) {
        Log.e("DownloadUpdater", message);
    }
}
