/*
 * Base for tests that start MainActivity under Robolectric and then play the Dart side. send hands
 * a MethodCall to a channel's handler through the activity's engine, await runs the main looper
 * until the reply comes, and call does both. start must run first, because send needs the engine
 * that start creates.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;

import com.zexpro.zex_pos.MainActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

/** Starts MainActivity and plays the Dart side of its channels. */
public abstract class TillTest {
    protected MainActivity activity;

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Sends a method call; the holder gets its reply envelope: [value], [code, message, details] or null. */
    protected AtomicReference<Object[]> send(String channel, String method, Map<String, Object> args) {
        AtomicReference<Object[]> reply = new AtomicReference<>();
        // The one-element array lets a null reply, from notImplemented or from a channel with no
        // handler, still count as arrived.
        activity.engine.send(channel, new MethodCall(method, args), value -> reply.set(new Object[]{value}));
        return reply;
    }

    /** Runs the main looper until the reply has come. */
    protected Object await(AtomicReference<Object[]> reply) {
        long end = System.currentTimeMillis() + 20000;
        while (reply.get() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply");
            }
            // Idling runs the tasks queued on the main looper, where a handler may post its reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply.get()[0];
    }

    protected Object call(String channel, String method, Map<String, Object> args) {
        return await(send(channel, method, args));
    }
}
