// Stand-in for the handler and reply types of Flutter's MethodChannel (the Flutter engine is not on this machine).
package io.flutter.plugin.common;

import bridge.ResultSink;

/**
 * Flutter's MethodChannel can be constructed and offers setMethodCallHandler and invokeMethod;
 * this one cannot.
 */
public final class MethodChannel {
    private MethodChannel() {
    }

    /** Handles the calls of one channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call. */
    public interface Result extends ResultSink {
        void success(Object result);

        void notImplemented();

        void error(String code, String message, Object details);

        @Override
        default void fail(String code, String message, Object details) {
            error(code, message, details);
        }
    }
}
