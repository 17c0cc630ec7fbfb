// Stand-in for Flutter's MethodChannel.Result (the Flutter engine is not on this machine): the reply to one call.
package a5;

import bridge.ResultSink;

public interface m_2 extends ResultSink {
    /** Success with a value. */
    void a(Object result);

    /** The method is not implemented. */
    void b();

    /** An error. */
    void c(String code, String message, Object details);

    @Override
    default void fail(String code, String message, Object details) {
        c(code, message, details);
    }
}
