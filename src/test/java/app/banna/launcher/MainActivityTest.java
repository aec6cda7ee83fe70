/*
 * Drives the activity's lifecycle and intents through Robolectric and checks the events it sends
 * and the display mode it asks for.
 */
package app.banna.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.Display;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends LauncherTestBase {
    @Test
    public void startsThroughCreateStartAndResume() {
        start();
        assertEquals("app.banna.launcher", activity.getPackageName());
        assertNotNull(activity.widgetHost);
    }

    @Test
    public void job19SendsHomePressedForHomeIntentsOnly() {
        start();
        // A main intent without the home category sends nothing; only the home one gives
        // homePressed.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(Arrays.asList("homePressed"), eventNames());
    }

    @Test
    public void job20SendsAppsChangedForPackageBroadcasts() {
        start().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.a")));
        // The broadcast reaches its receiver only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("appsChanged"), eventNames());
    }

    static void modes(Display.Mode... more) {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, more);
    }

    @Test
    public void job21AsksForTheHighestRateAtTheCurrentSize() {
        // At the 320x470 size, modes 2 and 3 both offer 120 Hz and 2 is chosen; 144 Hz at 640x940
        // is skipped because its size differs.
        Display.Mode[] modes = {new Display.Mode(0, 320, 470, 60), new Display.Mode(1, 320, 470, 90), new Display.Mode(2, 320, 470, 120),
            new Display.Mode(3, 320, 470, 120), new Display.Mode(4, 640, 940, 144)};
        modes(modes);
        start();
        assertEquals(2, activity.getWindow().getAttributes().preferredDisplayModeId);
        // The choice is redone on resume: id 5, 144 Hz at the same size, replaces 2.
        modes(modes[0], modes[1], new Display.Mode(5, 320, 470, 144));
        controller.pause().resume();
        assertEquals(5, activity.getWindow().getAttributes().preferredDisplayModeId);
    }
}
