/*
 * A one-shot RunnableScheduledFuture whose result comes from a ResultHolder built around a
 * ResolverTask over the same handler and callable. The Future methods (get, cancel, isDone,
 * isCancelled) delegate to that holder. run computes the callable and feeds the value or exception
 * into a completer held in the result field. Scheduling order is by remaining delay.
 */
package scheduling;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import bridge.ResolverTask;

import common.Futures;

import completion.ResultCompleter;
import futures.ResultHolder;

public final class DelayedTaskFuture implements RunnableScheduledFuture {
    /**
     * This starts as null, and run does work only once a completer has been stored here; getAndSet
     * lets at most one run use each stored completer.
     */
    public final AtomicReference result = new AtomicReference(null);
    public final ResultHolder task;
    /**
     * Despite the name, it is compared with System.currentTimeMillis, so it acts as an absolute
     * deadline in epoch milliseconds.
     */
    public final long delayMillis;
    public final Callable callable;

    public DelayedTaskFuture(Handler handler, long delayMillis, Callable callable) {
        this.delayMillis = delayMillis;
        this.callable = callable;
        this.task = Futures.create(new ResolverTask(this, handler, callable));
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.task.cancel(mayInterruptIfRunning);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object o) {
        Delayed delayed = (Delayed) o;
        java.util.concurrent.TimeUnit timeUnit = java.util.concurrent.TimeUnit.MILLISECONDS;
        // Earlier deadlines sort first; e.g. 200 ms left against 500 ms left gives a negative
        // result.
        return Long.compare(getDelay(timeUnit), delayed.getDelay(timeUnit));
    }

    @Override // java.util.concurrent.Future
    public final Object get() {
        return this.task.future.get();
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(java.util.concurrent.TimeUnit unit) {
        // The result turns negative once the deadline has passed; e.g. a deadline 1500 ms ahead,
        // asked in SECONDS, converts down to 1.
        return unit.convert(this.delayMillis - System.currentTimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return this.task.isCancelled();
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return this.task.future.isDone();
    }

    @Override // java.util.concurrent.RunnableScheduledFuture
    public final boolean isPeriodic() {
        return false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ResultCompleter completer = (ResultCompleter) this.result.getAndSet(null);
        if (completer != null) {
            try {
                completer.set(this.callable.call());
            } catch (Exception e) {
                // Any exception thrown by the callable completes the result exceptionally instead
                // of escaping run.
                completer.setException(e);
            }
        }
    }

    @Override // java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.task.future.get(timeout, unit);
    }
}
