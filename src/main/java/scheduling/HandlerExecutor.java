/*
 * Posts work to one Handler's thread, either at once or after a delay. schedule returns the posted
 * DelayedTaskFuture, which is also the Runnable on the queue, so ResolverTask can remove it.
 */
package scheduling;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** Runs work on a Handler's thread, now or after a delay. */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    /** Runs the callable on the handler's thread once the delay has passed. */
    public DelayedTaskFuture schedule(Callable callable, long delay, TimeUnit unit) {
        // toMillis truncates: a delay of 999 microseconds becomes 0, so the work runs without
        // delay.
        long delayMillis = unit.toMillis(delay);
        DelayedTaskFuture future = new DelayedTaskFuture(handler, System.currentTimeMillis() + delayMillis, callable);
        handler.postDelayed(future, delayMillis);
        return future;
    }

    public DelayedTaskFuture schedule(Runnable command, long delay, TimeUnit unit) {
        // Wrapped as a callable so that both overloads share one path.
        return schedule(new TaskCallable(0, command), delay, unit);
    }
}
