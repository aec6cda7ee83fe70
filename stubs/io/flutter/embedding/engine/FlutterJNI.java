package io.flutter.embedding.engine;

import android.util.Log;

/** Stand-in for the Flutter engine's native interface: only its log call. */
public final class FlutterJNI {
    private FlutterJNI() {
    }

    public static void log(String message) {
        Log.i("flutter", message);
    }
}
