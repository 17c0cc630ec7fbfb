/*
 * Volatile, so the thread waiting for the answer sees the receiver's write.
 */
package ref;

/** The answer a permission receiver hands to the thread that waits for it. */
public final class PermissionResult {
    public volatile boolean granted;
}
