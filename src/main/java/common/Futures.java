/*
 * Makes a ResultHolder and gives its completer to the resolver before returning it, so cancelling
 * the holder can already remove the scheduled callback.
 */
package common;

import bridge.ResolverTask;

import completion.ResultCompleter;

import futures.ResultHolder;

public final class Futures {
    private Futures() {
    }

    /** A new future, whose completer goes to the resolver. */
    public static ResultHolder create(ResolverTask resolver) {
        ResultHolder holder = new ResultHolder();
        resolver.attach(new ResultCompleter(holder));
        return holder;
    }
}
