package app.banna.launcher;

import activity.BaseActivity;

import channel.EventSink;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: Android (Robolectric) starts MainActivity, then this plays the Dart side for
 * one call: -Dcall names the method, -Dargs gives its arguments as key=value pairs joined by
 * commas (whole numbers and true/false are typed), -Dchannel=update picks the update channel. It
 * prints the answer and the events sent meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventSink events = activity.listen(MainActivity.EVENT_CHANNEL);
        String channel = "update".equals(System.getProperty("channel")) ? MainActivity.UPDATE_CHANNEL : MainActivity.LAUNCHER_CHANNEL;
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (String pair : System.getProperty("args", "").split(",")) {
            if (pair.contains("=")) {
                String value = pair.substring(pair.indexOf('=') + 1);
                arguments.put(pair.substring(0, pair.indexOf('=')), value.matches("-?\\d+") ? (Object) Integer.valueOf(value)
                        : value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
            }
        }
        BaseActivity.Reply reply = activity.invokeMethod(channel, System.getProperty("call", "listApps"), arguments);
        await(reply);
        System.out.println("answer: " + (reply.answered ? reply : "not answered"));
        System.out.println("events: " + events.events);
    }

    /** Runs the main looper until the call is answered; work on the executor answers through it. */
    public static void await(BaseActivity.Reply reply) throws InterruptedException {
        for (int tries = 0; !reply.answered && tries < 2000; tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }
}
