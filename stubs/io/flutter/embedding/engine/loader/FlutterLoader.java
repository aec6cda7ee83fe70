package io.flutter.embedding.engine.loader;

/** Stand-in for the Flutter engine's loader, whose presence turns logging on. */
public interface FlutterLoader {
}
