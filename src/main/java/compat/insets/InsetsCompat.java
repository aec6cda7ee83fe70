package compat.insets;

import android.view.View;
import android.view.WindowInsets;

/** Platform window insets, with a way to hand them to a view. */
public final class InsetsCompat {
    public final WindowInsets insets;
    public final Impl impl;

    private InsetsCompat(WindowInsets insets) {
        this.insets = insets;
        this.impl = new Impl();
    }

    /** Wraps the insets and, when a view is given, applies them to it. */
    public static InsetsCompat wrap(WindowInsets insets, View view) {
        InsetsCompat compat = new InsetsCompat(insets);
        compat.impl.applyTo(view);
        return compat;
    }

    public final class Impl {
        /** Dispatches the insets to the view; without a view nothing happens. */
        public void applyTo(View view) {
            if (view != null) {
                view.dispatchApplyWindowInsets(insets);
            }
        }
    }
}
