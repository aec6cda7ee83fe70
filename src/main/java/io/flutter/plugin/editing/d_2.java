package io.flutter.plugin.editing;

import android.content.pm.LauncherApps;

/** Shortcut queries (API 25). */
public final class d_2 {
    private d_2() {
    }

    public static LauncherApps.ShortcutQuery b() {
        return new LauncherApps.ShortcutQuery();
    }

    /** Asks for dynamic, manifest and pinned shortcuts. */
    public static LauncherApps.ShortcutQuery c(LauncherApps.ShortcutQuery query) {
        return query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
    }
}
