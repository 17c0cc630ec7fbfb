/*
 * Connects a DelayedTaskFuture posted on a handler with the ResultCompleter of the future handed
 * to callers.
 */
package bridge;

import android.os.Handler;

import completion.ResultCompleter;

import java.util.concurrent.Callable;

import scheduling.DelayedTaskFuture;

/**
 * Hands a scheduled future its completer, and takes the future off the handler when cancelled. The
 * callable is the future's own; it runs it.
 */
public final class ResolverTask {
    public final DelayedTaskFuture future;
    public final Handler handler;

    public ResolverTask(DelayedTaskFuture future, Handler handler, Callable callable) {
        this.future = future;
        this.handler = handler;
    }

    public void attach(ResultCompleter completer) {
        future.result.set(completer);
        // Only a cancellation removes the posted future, so its callable never runs; a normal
        // completion leaves the handler alone.
        completer.holder.future.whenComplete((value, failure) -> {
            if (completer.holder.isCancelled()) {
                handler.removeCallbacks(future);
            }
        });
    }
}
