package activity;

import android.app.Activity;

import app.widget.MethodResult;
import channel.EventSink;
import channel.MethodCall;
import functions.UnaryFunction;
import handler.MethodCallHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's activity, the host of the Dart side, which can't be had
 * here. It keeps the method-call handlers, stream handlers and view factories that the app
 * registers by channel name, and lets the Dart side's stand-in (a test or the example) call a
 * method, listen for events and create a view as the engine would.
 */
public class BaseActivity extends Activity {
    private final Map<String, MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, UnaryFunction> streamHandlers = new HashMap<>();
    private final Map<String, UnaryFunction> viewFactories = new HashMap<>();

    public final void setMethodCallHandler(String channel, MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    /** onListen receives the EventSink that carries events to the Dart side. */
    public final void setStreamHandler(String channel, UnaryFunction onListen) {
        streamHandlers.put(channel, onListen);
    }

    /** The factory receives the creation arguments and answers the platform view. */
    public final void registerViewFactory(String viewType, UnaryFunction factory) {
        viewFactories.put(viewType, factory);
    }

    /** Calls a method as Dart does; a channel with no handler answers notImplemented. */
    public final Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Starts listening on an event channel; the returned sink records what is sent. */
    public final EventSink listen(String channel) {
        EventSink sink = new EventSink();
        streamHandlers.get(channel).invoke(sink);
        return sink;
    }

    public final Object createView(String viewType, Object arguments) {
        return viewFactories.get(viewType).invoke(arguments);
    }

    /** The answer to one call, as the Dart side receives it. */
    public static final class Reply implements MethodResult {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
            value = details;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "notImplemented" : errorCode != null ? "error " + errorCode + ": " + errorMessage : String.valueOf(value);
        }
    }
}
