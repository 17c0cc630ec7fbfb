/*
 * A PendingTask built around a CompletableFuture subclass whose get methods throw unchecked
 * errors; a ResultCompleter wrapping the holder completes it.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.PendingTask;

/** A future completed through its ResultCompleter. */
public final class ResultHolder implements PendingTask {
    public final Result future = new Result();

    public boolean cancel(boolean mayInterruptIfRunning) {
        // CompletableFuture ignores mayInterruptIfRunning, so work that is already running is
        // never interrupted.
        return future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public CompletableFuture<Object> completion() {
        return future;
    }

    /** Its get fails with an unchecked CompletionException whose cause is the failure. */
    public static final class Result extends CompletableFuture<Object> {
        @Override
        public Object get() {
            // join throws CompletionException on failure and CancellationException on
            // cancellation, and never throws InterruptedException.
            return join();
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
            try {
                return super.get(timeout, unit);
            } catch (ExecutionException e) {
                // Gives the timed get the same failure type as get; TimeoutException and
                // InterruptedException still pass through unchanged.
                throw new CompletionException(e.getCause());
            }
        }
    }
}
