/*
 * A callable whose call can throw only unchecked exceptions.
 */
package tasks;

/** A unit of work that returns a result and declares no checked exceptions. */
public interface Task {
    Object call();
}
