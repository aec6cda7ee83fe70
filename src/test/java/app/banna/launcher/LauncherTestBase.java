package app.banna.launcher;

import static org.junit.Assert.assertTrue;

import activity.BaseActivity;

import android.net.Uri;

import channel.EventSink;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Dart side: starts MainActivity on first use (so a test can set up the shadows
 * first), listens on the event channel and calls the channels with a map of arguments.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected EventSink events;

    /** BadgeService's and LockService's static slots outlive a test. */
    @After
    public void resetStatics() {
        BadgeService.badgeCounts = stdlib.Empty.INSTANCE;
        BadgeService.listener = null;
        LockService.instance = null;
    }

    protected MainActivity start() {
        if (activity == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            events = activity.listen(MainActivity.EVENT_CHANNEL);
        }
        return activity;
    }

    /** Calls the launcher channel without waiting for the answer. */
    protected BaseActivity.Reply send(String method, Object... keysAndValues) {
        return start().invokeMethod(MainActivity.LAUNCHER_CHANNEL, method, args(keysAndValues));
    }

    /** Calls the launcher channel and answers the value once the call is answered. */
    protected Object call(String method, Object... keysAndValues) throws InterruptedException {
        return answer(send(method, keysAndValues));
    }

    /** Calls the update channel and answers the value once the call is answered. */
    protected Object callUpdate(String method, Object... keysAndValues) throws InterruptedException {
        return answer(start().invokeMethod(MainActivity.UPDATE_CHANNEL, method, args(keysAndValues)));
    }

    protected static Object answer(BaseActivity.Reply reply) throws InterruptedException {
        StartExample.await(reply);
        assertTrue("answered", reply.answered);
        return reply.value;
    }

    protected static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** What another app reads through a link that this app hands on. */
    protected byte[] read(Uri link) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(link)) {
            return in.readAllBytes();
        }
    }

    /** The names of the events sent so far. */
    protected List<Object> eventNames() {
        List<Object> names = new ArrayList<>();
        for (List<Object> event : events.events) {
            names.add(event.get(0));
        }
        return names;
    }
}
