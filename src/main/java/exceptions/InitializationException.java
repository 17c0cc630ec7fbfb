/*
 * Unchecked wrapper around the cause that stopped a start-up component.
 */
package exceptions;

/** An app start-up component could not be made. */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
