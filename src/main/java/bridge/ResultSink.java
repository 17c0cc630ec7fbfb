/*
 * One method, which reports a failure as a code, a message and optional details.
 */
package bridge;

/** Where a job's failure is reported. */
public interface ResultSink {
    void fail(String code, String message, Object details);
}
