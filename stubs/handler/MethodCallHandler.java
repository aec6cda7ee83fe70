package handler;

import app.widget.MethodResult;
import channel.MethodCall;

/** Stand-in for the Flutter embedding's handler of one method channel. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
