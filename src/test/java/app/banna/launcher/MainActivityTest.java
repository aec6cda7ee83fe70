package app.banna.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsThroughCreateStartAndResume() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        assertEquals("app.banna.launcher", activity.getPackageName());
        assertNotNull(activity.widgetHost);
    }
}
