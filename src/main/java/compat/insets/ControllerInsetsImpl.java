/*
 * Switches a window's status and navigation bars between light and dark icon styles by two routes
 * at once. It sets or clears the matching SYSTEM_UI_FLAG_LIGHT_* bit on the decor view's system UI
 * visibility. It then passes the WindowInsetsController to InsetsControllerCompat's matching set
 * or clear call. The controller is read from the window once, in the constructor, so every later
 * call acts on that same controller object.
 */
package compat.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import common.Closer;

public final class ControllerInsetsImpl extends Closer {
    public final WindowInsetsController controller;
    public final Window window;

    public ControllerInsetsImpl(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        this.controller = controller;
        this.window = window;
    }

    @Override
    public final void setLightStatusBars(boolean state) {
        Window window = this.window;

        if (state) {
            if (window != null) {
                View decorView = window.getDecorView();
                // OR-ing into the current visibility keeps every flag the view already carries and
                // adds only the light status bar bit.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            InsetsControllerCompat.setLightStatusBars(controller);
        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                // AND with the inverted bit clears just this flag; a visibility holding both light
                // bits keeps the navigation one.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            InsetsControllerCompat.clearLightStatusBars(controller);
        }
    }

    @Override
    public final void setLightNavigationBars(boolean state) {

        Window window = this.window;

        if (state) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

            InsetsControllerCompat.setLightNavigationBars(controller);

        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

            InsetsControllerCompat.clearLightNavigationBars(controller);
        }
    }
}
