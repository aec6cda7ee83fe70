package compat.insets;

import geometry.CompatInsets;

/** Builds window insets from insets set one kind at a time. */
public abstract class InsetsBuilder {
    public abstract InsetsCompat build();

    public abstract void setStableInsets(CompatInsets insets);

    public abstract void setSystemWindowInsets(CompatInsets insets);

    /**
     * Runs before the platform insets are built. This builder applies each kind as it is set, so
     * nothing is left pending here.
     */
    protected void prepare() {
    }
}
