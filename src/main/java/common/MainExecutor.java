/*
 * Lazily makes one main-looper HandlerExecutor and stores it in VersionParser.instance; the second
 * null check inside the lock stops two threads that both saw null from each making one.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import scheduling.HandlerExecutor;
import scheduling.VersionParser;

public final class MainExecutor {
    private MainExecutor() {
    }

    /** The main thread's executor, made once. */
    public static HandlerExecutor get() {
        if (VersionParser.instance == null) {
            synchronized (MainExecutor.class) {
                if (VersionParser.instance == null) {
                    VersionParser.instance = new HandlerExecutor(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return VersionParser.instance;
    }
}
