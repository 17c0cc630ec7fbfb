/*
 * Reports a failure to a ResultSink as a Runnable, so the report runs on whichever thread it is
 * posted to. The constructor used fixes kind: (sink, exception) gives a printer error carrying the
 * exception message, and (exception, sink) maps scanner exception types to fixed error codes.
 */
package app.printer;

import bridge.ResultSink;

import scanner.CameraException;
import scanner.MobileScannerException;
import scanner.NoCameraException;

public final class ErrorReporter implements Runnable {
    public final int kind;
    public final ResultSink callback;
    public final Exception error;

    public ErrorReporter(ResultSink resultSink, Exception exc) {
        this.kind = 0;
        this.callback = resultSink;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // A null message falls back to a fixed text, so fail always receives a non-null
                // message.
                String message = this.error.getMessage();
                if (message == null) {
                    message = "The printer could not be reached.";
                }
                this.callback.fail("printer", message, null);
                return;
            default:
                Exception exc = this.error;
                ResultSink sink = this.callback;
                // The types are checked in this order and the first match wins; any other
                // exception, including null, becomes the generic error.
                if (exc instanceof MobileScannerException) {
                    sink.fail("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                } else if (exc instanceof CameraException) {
                    sink.fail("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (exc instanceof NoCameraException) {
                    sink.fail("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    sink.fail("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
        }
    }

    public ErrorReporter(Exception exc, ResultSink resultSink) {
        this.kind = 1;
        this.error = exc;
        this.callback = resultSink;
    }
}
