package app.widget;

/** Stand-in for the Flutter embedding's answer to a method call. */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
