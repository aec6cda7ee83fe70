package io.flutter.plugin.editing;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

public final class ShortcutCompat {
    private ShortcutCompat() {
    }

    /** Starts a shortcut of the package for the user (API 25). */
    public static void startShortcut(LauncherApps launcherApps, String packageName, String shortcutId, UserHandle user) {
        launcherApps.startShortcut(packageName, shortcutId, null, null, user);
    }
}
