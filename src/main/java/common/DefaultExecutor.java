/*
 * One shared executor whose execute runs the command before returning, so any exception reaches
 * the caller.
 */
package common;

import java.util.concurrent.Executor;

public final class DefaultExecutor {
    private static final Executor DIRECT = Runnable::run;

    private DefaultExecutor() {
    }

    /** Runs each command on the calling thread. */
    public static Executor get() {
        return DIRECT;
    }
}
