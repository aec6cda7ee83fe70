package compat;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

/** Shortcut queries and starts (API 25). */
public final class ShortcutCompat {
    private ShortcutCompat() {
    }

    public static LauncherApps.ShortcutQuery newQuery() {
        return new LauncherApps.ShortcutQuery();
    }

    /** Asks for dynamic, manifest and pinned shortcuts. */
    public static LauncherApps.ShortcutQuery matchAllKinds(LauncherApps.ShortcutQuery query) {
        return query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
    }

    /** Starts a shortcut of the package for the user. */
    public static void startShortcut(LauncherApps launcherApps, String packageName, String shortcutId, UserHandle user) {
        launcherApps.startShortcut(packageName, shortcutId, null, null, user);
    }
}
