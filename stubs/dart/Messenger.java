// Stand-in for Flutter's BinaryMessenger: messages are Java objects here, not bytes.
package dart;

import java.util.function.Consumer;

/**
 * Flutter's BinaryMessenger also declares send; this interface does not.
 */
public interface Messenger {
    /** Hands each message sent to the channel to the handler; null removes the handler. */
    void setMessageHandler(String channel, Handler handler);

    /** Answers the messages of one channel. */
    interface Handler {
        void onMessage(Object message, Consumer<Object> reply);
    }
}
