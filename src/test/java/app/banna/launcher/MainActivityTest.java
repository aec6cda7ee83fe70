package app.banna.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class MainActivityTest extends LauncherTestBase {
    @Test
    public void startsThroughCreateStartAndResume() {
        start();
        assertEquals("app.banna.launcher", activity.getPackageName());
        assertNotNull(activity.widgetHost);
    }
}
