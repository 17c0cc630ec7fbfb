// Stand-in for Flutter's incoming message and method-call handlers. kind 0: the message is
// a MethodCall for a MethodChannel.MethodCallHandler; the reply is [value] on success, [code, message, details] on
// error and null when not implemented, as Flutter's method envelopes. kind 1: a plain message for a
// Messenger.Handler.
package messaging;

import dart.Messenger;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

public final class ChannelHandler implements Messenger.Handler {
    public final int kind;
    public final Object channel;
    public final Object handler;

    public ChannelHandler(int kind, Object channel, Object handler) {
        this.kind = kind;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(Object message, Consumer<Object> reply) {
        Object decoded = ((MessageChannel) channel).codec.decode(message);
        if (kind == 1) {
            ((Messenger.Handler) handler).onMessage(decoded, reply);
            return;
        }
        ((MethodChannel.MethodCallHandler) handler).onMethodCall((MethodCall) decoded, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.accept(Collections.singletonList(result));
            }

            @Override
            public void notImplemented() {
                reply.accept(null);
            }

            @Override
            public void error(String code, String errorMessage, Object details) {
                reply.accept(Arrays.asList(code, errorMessage, details));
            }
        });
    }
}
