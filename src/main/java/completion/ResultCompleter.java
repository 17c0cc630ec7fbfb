/*
 * Both methods try to complete the future. The first to succeed returns true; every later call,
 * including one made after cancellation, returns false and changes nothing.
 */
package completion;

import futures.ResultHolder;

/** Completes its holder's future once; each call says whether it was the one that did. */
public final class ResultCompleter {
    public final ResultHolder holder;

    public ResultCompleter(ResultHolder holder) {
        this.holder = holder;
    }

    public boolean set(Object value) {
        return holder.future.complete(value);
    }

    public boolean setException(Throwable failure) {
        return holder.future.completeExceptionally(failure);
    }
}
