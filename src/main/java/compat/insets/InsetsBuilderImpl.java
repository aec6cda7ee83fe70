/*
 * Builds an InsetsCompat from a platform WindowInsets.Builder. Each setter converts a CompatInsets
 * to platform Insets and stores it on the builder. build runs prepare, wraps the built
 * WindowInsets with a null second argument, and calls applyTo(null) on the wrapper's impl before
 * returning it.
 */
package compat.insets;

import android.view.WindowInsets;

import geometry.CompatInsets;

public class InsetsBuilderImpl extends InsetsBuilder {
    public final WindowInsets.Builder builder;

    public InsetsBuilderImpl() {
        this.builder = PlatformCompat.newWindowInsetsBuilder();
    }

    @Override
    public InsetsCompat build() {
        prepare();
        InsetsCompat windowInsetsCompat =
                InsetsCompat.wrap(
                        builder.build(),
                        null);
        windowInsetsCompat.impl.applyTo(null);
        return windowInsetsCompat;
    }

    @Override
    public void setStableInsets(CompatInsets insets) {
        PlatformCompat.setStableInsets(builder, insets.toPlatform());
    }

    @Override
    public void setSystemWindowInsets(CompatInsets insets) {
        PlatformCompat.setSystemWindowInsets(builder, insets.toPlatform());
    }
}
