/*
 * Checks the insets compatibility classes against one real Robolectric activity window.
 * ControllerInsetsImpl, LegacyInsetsImpl and LegacyStatusInsetsImpl toggle light status and
 * navigation bars, InsetsBuilderImpl turns CompatInsets into platform WindowInsets, and
 * PlatformCompat handles the home role and an ImageReader. The helpers ui and look read the decor
 * view's legacy system UI bits and the insets controller's appearance bits, so one assertion
 * covers both APIs.
 */
package compat.insets;

import static android.view.View.*;
import static android.view.WindowInsetsController.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import geometry.CompatInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsetsTest {
    /**
     * A new activity is built for each test instance, so window flags set in one test don't reach
     * another.
     */
    final Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
    final View decor = window.getDecorView();

    private boolean ui(int flag) {
        return (decor.getSystemUiVisibility() & flag) != 0;
    }

    private boolean look(int flag) {
        return (window.getInsetsController().getSystemBarsAppearance() & flag) != 0;
    }

    @Test
    public void controllerSetsAndClearsOnlyTheLightBits() {
        // An unrelated bit is preset so the final check can show that only the light bits are
        // touched.
        decor.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ControllerInsetsImpl impl = new ControllerInsetsImpl(window);
        impl.setLightStatusBars(true);
        assertTrue(ui(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) && look(APPEARANCE_LIGHT_STATUS_BARS));
        // Setting the status bar must set both the legacy flag and the appearance bit for that bar
        // only.
        assertFalse(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) || look(APPEARANCE_LIGHT_NAVIGATION_BARS));
        impl.setLightNavigationBars(true);
        assertTrue(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) && look(APPEARANCE_LIGHT_NAVIGATION_BARS));
        impl.setLightStatusBars(false);
        assertFalse(ui(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) || look(APPEARANCE_LIGHT_STATUS_BARS));
        // Clearing one bar must leave the other bar's bits set.
        assertTrue(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) && look(APPEARANCE_LIGHT_NAVIGATION_BARS));
        impl.setLightNavigationBars(false);
        assertFalse(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) || look(APPEARANCE_LIGHT_NAVIGATION_BARS));
        assertTrue(ui(SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    @Test
    public void legacyImplsSetWindowFlagsBeforeTheLightBits() {
        // The window starts translucent with background drawing off, so the expected flag changes
        // are visible.
        window.addFlags(FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION);
        window.clearFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        new LegacyInsetsImpl(window).setLightNavigationBars(true);
        // The plain legacy class sets no light navigation flag at all.
        assertFalse(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        LegacyStatusInsetsImpl impl = new LegacyStatusInsetsImpl(window);
        impl.setLightStatusBars(true);
        int flags = window.getAttributes().flags;
        // The mask shows what setting light status does to the window flags: translucent status is
        // cleared, background drawing is added, and translucent navigation is still set.
        assertEquals(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | FLAG_TRANSLUCENT_NAVIGATION,
                flags & (FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION | FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
        assertTrue(ui(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        impl.setLightNavigationBars(true);
        // Only the navigation call clears translucent navigation.
        assertEquals(0, window.getAttributes().flags & FLAG_TRANSLUCENT_NAVIGATION);
        assertTrue(ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        impl.setLightStatusBars(false);
        impl.setLightNavigationBars(false);
        assertFalse(ui(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) || ui(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        // Clearing the light bits does not turn background drawing back off.
        assertNotEquals(0, window.getAttributes().flags & FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Test
    public void builderBuildsBothKindsOfInsets() {
        InsetsBuilderImpl builder = new InsetsBuilderImpl();
        builder.setStableInsets(new CompatInsets(1, 2, 3, 4));
        builder.setSystemWindowInsets(new CompatInsets(5, 6, 7, 8));
        // build returns an object whose public insets field holds the platform WindowInsets.
        WindowInsets insets = builder.build().insets;
        assertEquals(Insets.of(1, 2, 3, 4), insets.getStableInsets());
        assertEquals(Insets.of(5, 6, 7, 8), insets.getSystemWindowInsets());
    }

    @Test
    public void homeRoleAndImageReader() {
        RoleManager roles = RuntimeEnvironment.getApplication().getSystemService(RoleManager.class);
        // A fresh role manager neither offers nor grants the home role until the shadow adds it.
        assertFalse(PlatformCompat.isHomeRoleAvailable(roles) || PlatformCompat.isHomeRoleHeld(roles));
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_HOME);
        assertTrue(PlatformCompat.isHomeRoleAvailable(roles));
        assertFalse(PlatformCompat.isHomeRoleHeld(roles));
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        assertTrue(PlatformCompat.isHomeRoleHeld(roles));
        // The intent must be the request-role action naming the home role.
        Intent intent = PlatformCompat.createHomeRoleIntent(roles);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, intent.getAction());
        assertEquals(RoleManager.ROLE_HOME, intent.getStringExtra(Intent.EXTRA_ROLE_NAME));

        ImageReader reader = PlatformCompat.createImageReader(20, 10);
        assertEquals(20, reader.getWidth());
        assertEquals(10, reader.getHeight());
        assertEquals(PixelFormat.RGBA_8888, reader.getImageFormat());
        assertEquals(3, reader.getMaxImages());
        // A 20 by 10 reader must use RGBA_8888, hold at most 3 images, and be usable both for GPU
        // sampling and as a GPU colour target.
        assertEquals(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT, reader.getUsage());
    }
}
