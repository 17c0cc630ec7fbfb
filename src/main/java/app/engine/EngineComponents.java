/*
 * Bundles the Android context, engine host, settings and Flutter renderer into one holder; every
 * field is final and is stored from the constructor arguments as given, with no null checks.
 */
package app.engine;

import android.content.Context;

import host.EngineHost;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import messaging.Settings;

public final class EngineComponents {
    public final Context context;
    public final EngineHost channel;
    public final Settings settings;
    public final FlutterRenderer renderer;

    public EngineComponents(
            Context context,
            EngineHost channel,
            Settings settings,
            FlutterRenderer renderer) {
        this.context = context;
        this.channel = channel;
        this.settings = settings;
        this.renderer = renderer;
    }
}
