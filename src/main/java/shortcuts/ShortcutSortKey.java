package shortcuts;

import android.content.pm.ShortcutInfo;

import app.functions.Function;

/**
 * Gives sort keys for ShortcutInfo. Kind 0 returns 0 for a shortcut declared in the manifest and 1
 * for any other, so manifest shortcuts come first in ascending order. Any other kind returns the
 * shortcut's rank. ShortcutsBridge gives kind 0 and then kind 1 to a FunctionComparator.
 */
public final class ShortcutSortKey implements Function {
    private final int kind;

    public ShortcutSortKey(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object s) {
        switch (kind) {
            case 0:
                ShortcutInfo manifestResources = (ShortcutInfo) s;
                if (manifestResources == null) {
                    throw new NullPointerException();
                }
                return manifestResources.isDeclaredInManifest() ? 0 : 1;
            default:
                ShortcutInfo rank = (ShortcutInfo) s;
                if (rank == null) {
                    throw new NullPointerException();
                }
                return rank.getRank();
        }
    }
}
