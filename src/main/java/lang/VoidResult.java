/*
 * A single constant returned by jobs that produce no value.
 */
package lang;

/** The "no value" result of a job that only has an effect. */
public enum VoidResult {
    INSTANCE
}
