// Stand-in for the Flutter engine, which this machine lacks: it is the messenger between the Dart
// side and the app's channels, and it holds the FlutterJNI. It runs no Dart and draws nothing.
package host;

import app.accessibility.AccessibilityBridge;

import dart.Messenger;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class EngineHost implements Messenger {
    public final FlutterJNI flutterJNI;
    public final AccessibilityBridge accessibilityChannel;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public EngineHost(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
        this.accessibilityChannel = new AccessibilityBridge(this, flutterJNI);
    }

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a message to a channel as the Dart side does; a channel nobody handles replies null. */
    public void send(String channel, Object message, Consumer<Object> reply) {
        Handler handler = handlers.get(channel);
        if (handler == null) {
            reply.accept(null);
        } else {
            // Runs the handler at once on the sender's thread; Flutter's DartMessenger queues
            // incoming messages for the platform thread.
            handler.onMessage(message, reply);
        }
    }
}
