package app.printer;

import android.os.Handler;

import tasks.Task;

/** Wraps another task: kind 0 runs it and returns null, otherwise its result is returned as a Handler. */
public final class HandlerSupplier implements Task {
    public final int type;
    public final Task source;

    public HandlerSupplier(Task task, int i) {
        this.type = i;
        this.source = task;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                // The wrapped result is discarded.
                this.source.call();
                return null;
            default:
                // A non-Handler result throws ClassCastException; null passes through.
                return (Handler) this.source.call();
        }
    }
}
