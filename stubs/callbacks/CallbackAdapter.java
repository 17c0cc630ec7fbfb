// Stand-in for the Flutter engine's accessibility message handler: kind 7 answers each
// "flutter/accessibility" message with an empty reply, since nothing in the app consumes them.
package callbacks;

import dart.Messenger;

import java.util.function.Consumer;

public final class CallbackAdapter implements Messenger.Handler {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMessage(Object message, Consumer<Object> reply) {
        reply.accept(null);
    }
}
