/*
 * Binds to a service through a ServiceCallback and unbinds without letting errors escape. Before
 * binding, a target package whose application info has the stopped flag is refused with a warning
 * and false, while a package that cannot be found is not refused. On API 29 and later with an
 * executor, binding goes through ServiceBinder; otherwise it goes through Context.bindService with
 * fixed flags.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import services.ServiceCallback;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import app.AppHolder;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;

    public final void unbindQuietly(Context context, ServiceCallback serviceCallback) {
        try {
            // Exceptions from unbinding a connection that is not or no longer bound are swallowed,
            // so callers can unbind unconditionally.
            context.unbindService(serviceCallback);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    public final boolean bindTracked(Context context, String str, Intent intent, ServiceCallback serviceCallback, Executor executor) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 2097152 is ApplicationInfo.FLAG_STOPPED
                if ((AppHolder.of(context).application.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        // The executor overload of bindService exists only from API 29, hence the version check; a
        // null executor also takes this path.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, serviceCallback, 4225);
        }
        return ServiceBinder.bindService(context, intent, executor, serviceCallback);
    }
}
