/*
 * Binds a service with fixed flags and delivers the connection callbacks on the given executor;
 * returns whether the system accepted the bind request.
 */
package connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public final class ServiceBinder {
    private ServiceBinder() {
    }

    /** Binds with the connection's callbacks run on the executor (API 29+). */
    public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}
