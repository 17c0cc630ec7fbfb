package app.engine;

import android.content.Context;

import host.EngineHost;

import io.flutter.embedding.engine.renderer.m_2;

import messaging.Settings;

public final class EngineComponents {
    public final Context context;
    public final EngineHost channel;
    public final Settings settings;
    public final m_2 renderer;

    public EngineComponents(
            Context context,
            EngineHost channel,
            Settings settings,
            m_2 renderer) {
        this.context = context;
        this.channel = channel;
        this.settings = settings;
        this.renderer = renderer;
    }
}
