/*
 * Wraps a target as a Callable chosen by kind: kind 0 runs a Runnable and returns null, kind 1
 * passes a FetchRequest's payload to Engines.instance.fetch, and any other kind does the same with
 * a SaveRequest's payload.
 */
package scheduling;

import java.util.concurrent.Callable;

import common.FetchRequest;

import services.Engines;

import storage.SaveRequest;

public final class TaskCallable implements Callable {
    public final int kind;
    public final Object target;

    public TaskCallable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                ((Runnable) this.target).run();
                return null;
            case 1:
                FetchRequest request = (FetchRequest) this.target;
                return Engines.instance.fetch(request.payload);
            default:
                // A target of the wrong type for its kind fails here with ClassCastException.
                SaveRequest request2 = (SaveRequest) this.target;
                return Engines.instance.fetch(request2.payload);
        }
    }
}
