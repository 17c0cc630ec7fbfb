// Stand-in for Flutter's FlutterJNI, the engine's native bridge: it keeps each semantics action
// dispatched, for the Dart side to read.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterJNI {
    /** {id, action, args} of each dispatched action, oldest first. */
    public final List<Object[]> dispatched = new CopyOnWriteArrayList<>();

    public void dispatchSemanticsAction(int id, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(id, action, null);
    }

    public void dispatchSemanticsAction(int id, AccessibilityBridge.Action action, Object args) {
        // Skips Flutter's main-thread and native-attachment checks.
        dispatched.add(new Object[]{id, action, args});
    }
}
