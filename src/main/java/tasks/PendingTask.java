/*
 * Exposes a CompletableFuture for listeners, plus cancellation; FutureLinks uses both on its
 * source.
 */
package tasks;

import java.util.concurrent.CompletableFuture;

/** Work whose outcome other code can listen to. */
public interface PendingTask {
    /** Completes with the work's value or failure. */
    CompletableFuture<Object> completion();

    boolean cancel(boolean mayInterruptIfRunning);
}
