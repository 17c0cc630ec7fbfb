/*
 * Keeps the application context of whatever context it is given, and falls back to that context
 * itself when getApplicationContext returns null.
 */
package app;

import android.content.Context;

/** The application a context belongs to. */
public final class AppHolder {
    public final Context application;

    private AppHolder(Context application) {
        this.application = application;
    }

    public static AppHolder of(Context context) {
        Context application = context.getApplicationContext();
        return new AppHolder(application != null ? application : context);
    }
}
