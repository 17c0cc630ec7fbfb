/*
 * A per-thread value whose kind chooses the initial value: kind 0 gives an executor for the
 * current thread's looper, and any other kind gives 0L.
 */
package scheduling;

import android.os.Handler;
import android.os.Looper;

import common.MainExecutor;

public final class LooperHandlerLocal extends ThreadLocal {
    public final int kind;

    public LooperHandlerLocal(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                // Executor bound to the calling thread's looper, if it has one
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // ThreadLocal calls initialValue once per thread, so each looper thread gets
                    // one cached executor, and a thread without a looper gets null.
                    return MainExecutor.get();
                }
                if (Looper.myLooper() != null) {
                    return new HandlerExecutor(new Handler(Looper.myLooper()));
                }
                return null;
            default:
                return 0L;
        }
    }
}
