/*
 * A checked exception that carries a message and the cause of the cancellation.
 */
package failures;

/** The operation was cancelled before it could finish. */
public final class CancelledOperationException extends Exception {
    public CancelledOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
