// Stand-in for Flutter's FlutterActivity: a plain Activity that makes the stand-in engine when it
// is created and hands it to configureFlutterEngine. It shows no Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import app.engine.EngineComponents;

import host.EngineHost;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import messaging.Settings;

public class FlutterActivity extends Activity {
    public EngineHost engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new EngineHost(new FlutterJNI());
        // Flutter's default configureFlutterEngine registers generated plugins; the empty default
        // here registers nothing.
        configureFlutterEngine(new EngineComponents(this, engine, new Settings(), new FlutterRenderer(engine.flutterJNI)));
    }

    /** Where the app registers its channels on the new engine. */
    public void configureFlutterEngine(EngineComponents engine) {
    }
}
