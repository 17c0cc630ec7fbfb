package services;

import android.content.ServiceConnection;

/** A service connection that ConnectionTracker binds and unbinds for its callers. */
public interface ServiceCallback extends ServiceConnection {
}
