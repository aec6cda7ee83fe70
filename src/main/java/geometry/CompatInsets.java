/*
 * Holds four pixel insets that never change and converts them to the platform Insets type in the
 * same order: left, top, right, bottom.
 */
package geometry;

import android.graphics.Insets;

/** Left, top, right and bottom insets in pixels. */
public final class CompatInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public CompatInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Insets toPlatform() {
        return Insets.of(left, top, right, bottom);
    }
}
