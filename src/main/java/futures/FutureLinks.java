/*
 * Copies a PendingTask's outcome into a ResultCompleter, and can pass cancellation back the other
 * way.
 */
package futures;

import completion.ResultCompleter;

import java.util.concurrent.Executor;

import tasks.PendingTask;

public final class FutureLinks {
    private FutureLinks() {
    }

    /**
     * Gives the completer the source's value or failure, on the executor; with cancelToo,
     * cancelling the completer's future cancels the source.
     */
    public static void propagate(boolean cancelToo, PendingTask source, ResultCompleter completer, Executor executor) {
        // Runs on the executor once the source ends; if the completer's future was already
        // finished or cancelled, set and setException just return false.
        source.completion().whenCompleteAsync((value, failure) -> {
            if (failure == null) {
                completer.set(value);
            } else {
                completer.setException(failure);
            }
        }, executor);
        if (cancelToo) {
            // Only a cancellation counts here: cancel(false) does not interrupt the source, and a
            // normal completion triggers nothing.
            completer.holder.future.whenComplete((value, failure) -> {
                if (completer.holder.isCancelled()) {
                    source.cancel(false);
                }
            });
        }
    }
}
