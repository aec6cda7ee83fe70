/*
 * Turns the light status bar style on or off for a window by editing the decor view's system UI
 * visibility.
 */
package compat.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.Closer;

public class LegacyInsetsImpl extends Closer {
    public final Window window;

    public LegacyInsetsImpl(Window window) {
        this.window = window;
    }

    @Override
    public final void setLightStatusBars(boolean state) {
        Window window = this.window;

        if (state) {

            // A light status bar only takes effect when the window paints the bar background
            // itself, so translucent status is cleared and system bar background drawing is
            // requested first; turning the style off leaves both window flags as they are.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() & ~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
