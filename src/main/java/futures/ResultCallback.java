/*
 * Two callbacks: one receives the result on success, the other a throwable on failure.
 */
package futures;

/** Hears how a piece of work ended. */
public interface ResultCallback {
    void onSurfaceAvailable(Object result);

    void onError(Throwable throwable);
}
