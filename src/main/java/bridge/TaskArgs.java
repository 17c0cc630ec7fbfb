/*
 * Looks up a job's arguments by their string names.
 */
package bridge;

/** The named arguments of a job. */
public interface TaskArgs {
    Object get(String key);
}
