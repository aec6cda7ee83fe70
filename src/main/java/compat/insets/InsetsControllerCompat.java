/*
 * Turns light status bar and light navigation bar appearance on or off through a
 * WindowInsetsController.
 */
package compat.insets;

import android.view.WindowInsetsController;

/** Light bar appearance through the insets controller (API 30). */
public final class InsetsControllerCompat {
    private static final int LIGHT_STATUS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
    private static final int LIGHT_NAVIGATION = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

    private InsetsControllerCompat() {
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // The second argument is the mask, so only the light-status bit changes. Passing that bit
        // as the value as well sets it, and all other appearance bits keep their state.
        controller.setSystemBarsAppearance(LIGHT_STATUS, LIGHT_STATUS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // A value of 0 under the same mask clears only that one bit.
        controller.setSystemBarsAppearance(0, LIGHT_STATUS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(LIGHT_NAVIGATION, LIGHT_NAVIGATION);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, LIGHT_NAVIGATION);
    }
}
