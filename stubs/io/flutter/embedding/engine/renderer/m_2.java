// Stand-in for Flutter's renderer: this engine stand-in draws nothing; it keeps the FlutterJNI it would draw through.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public final class m_2 {
    public final FlutterJNI flutterJNI;

    public m_2(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
