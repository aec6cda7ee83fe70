package io.flutter.plugin.editing;

import android.view.WindowInsetsController;

/** Light bar appearance through the insets controller (API 30). */
public final class a_2 {
    private static final int LIGHT_STATUS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
    private static final int LIGHT_NAVIGATION = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

    private a_2() {
    }

    /** Light status bars on. */
    public static void p(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(LIGHT_STATUS, LIGHT_STATUS);
    }

    /** Light status bars off. */
    public static void v(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, LIGHT_STATUS);
    }

    /** Light navigation bars on. */
    public static void x(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(LIGHT_NAVIGATION, LIGHT_NAVIGATION);
    }

    /** Light navigation bars off. */
    public static void z(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, LIGHT_NAVIGATION);
    }
}
