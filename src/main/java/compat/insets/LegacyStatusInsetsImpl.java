/*
 * Adds light navigation bar handling to the status bar behaviour inherited from LegacyInsetsImpl,
 * using the same pattern. Turning it on clears translucent navigation, requests system bar
 * background drawing and sets the light navigation bit on the decor view. Turning it off clears
 * only that bit.
 */
package compat.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The suppression covers the deprecated system UI visibility calls and the translucent navigation
 * flag used below.
 */
@SuppressWarnings("deprecation")
public final class LegacyStatusInsetsImpl extends LegacyInsetsImpl {
    public LegacyStatusInsetsImpl(Window window) {
        super(window);
    }

    @Override
    public final void setLightNavigationBars(boolean state) {
        Window window = this.window;

        if (state) {
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );

            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility()
                            & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
