package io.flutter.plugin.platform;

/** Stand-in for the Flutter embedding's platform view type: a native view shown in the Dart UI. */
public interface PlatformView {
}
