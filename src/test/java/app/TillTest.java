package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import a5.a_2;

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

    /** Sends a method call and waits for its reply envelope: [value], [code, message, details] or null. */
    protected Object call(String channel, String method, Map<String, Object> args) {
        AtomicReference<Object> reply = new AtomicReference<>();
        boolean[] answered = {false};
        activity.engine.send(channel, new a_2(method, args), value -> {
            reply.set(value);
            answered[0] = true;
        });
        long end = System.currentTimeMillis() + 20000;
        while (!answered[0]) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply to " + method);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply.get();
    }
}
