/*
 * Checks, through the launcher channel, the edge rules behind its calls: which apps and shortcuts
 * are listed and in what order, how icons and icon packs fall back, which notifications count as
 * badges, when battery events fire, and how torch, wallpaper, home role and screen lock answer
 * when the platform refuses. Each test first primes Robolectric shadows, then calls the channel
 * and compares the answer's string form or the intent the activity started. A change in map key
 * order or value types therefore breaks these comparisons.
 */
package app.banna.launcher;

import static app.banna.launcher.LauncherJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Color;
import android.graphics.drawable.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The rules and error paths that jobs 1-13 rest on. */
public class LauncherRulesTest extends LauncherTestBase {
    @Test
    public void appsLeaveOutTheLauncherAndLaunchByPackage() throws Exception {
        // The launcher's own entry is dropped, so only com.b remains, and the map string fixes the
        // key order package, activity, label.
        resolve(APPS, app("app.banna.launcher", "app.banna.launcher.MainActivity", "Banna"), app("com.b", "com.b.Main", "B"));
        assertEquals("[{package=com.b, activity=com.b.Main, label=B}]", String.valueOf(call("listApps")));
        resolve(new Intent(APPS).setPackage("com.b"), app("com.b", "com.b.Main", "B"));
        assertEquals(true, call("launch", "package", "com.b"));
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.b/.Main", launched.getComponent().flattenToShortString());
        assertEquals(0x10200000, launched.getFlags());
        // com.none resolves to nothing, so the launch answers false and no activity is started.
        assertEquals(false, call("launch", "package", "com.none"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Joins the labels in returned order, each followed by a space, so an empty list gives the
     * empty string.
     */
    String labels() throws InterruptedException {
        StringBuilder labels = new StringBuilder();
        for (Object shortcut : (List<?>) call("shortcuts", "package", "app.banna.launcher")) {
            labels.append(((Map<?, ?>) shortcut).get("label")).append(' ');
        }
        return labels.toString();
    }

    @Test
    public void shortcutsAreFilteredOrderedAndCapped() throws Exception {
        // Pinned-only and disabled shortcuts are left out, and manifest shortcuts come before
        // dynamic ones, each sorted by rank, giving M1 Long d2. d0 has only a long label and shows
        // it.
        offer(shortcut("m1").setShortLabel("M1").setRank(1).build(), ShortcutInfo.FLAG_MANIFEST);
        offer(shortcut("d0").setLongLabel("Long").setRank(0).build(), ShortcutInfo.FLAG_DYNAMIC);
        offer(shortcut("d2").setRank(2).build(), ShortcutInfo.FLAG_DYNAMIC);
        offer(shortcut("pinned").build(), ShortcutInfo.FLAG_PINNED);
        offer(shortcut("off").build(), ShortcutInfo.FLAG_DYNAMIC | ShortcutInfo.FLAG_DISABLED);
        assertEquals("M1 Long d2 ", labels());
        // Six shortcuts are now eligible, but only four come back: M0 M1, then Long D1, so d2 at
        // rank 2 falls off the end.
        offer(shortcut("m0").setShortLabel("M0").setRank(0).build(), ShortcutInfo.FLAG_MANIFEST);
        offer(shortcut("d1").setShortLabel("D1").setRank(1).build(), ShortcutInfo.FLAG_DYNAMIC);
        assertEquals("M0 M1 Long D1 ", labels());
        // Without the shortcut host permission, the list is empty and starting a shortcut answers
        // false.
        shadowOf(activity.getSystemService(LauncherApps.class)).setHasShortcutHostPermission(false);
        assertEquals("", labels());
        assertEquals(false, call("startShortcut", "package", "app.banna.launcher", "id", "m0"));
    }

    @Test
    public void plainIconsAreInsetAndHaveNoMonochrome() throws Exception {
        icon(new ColorDrawable(Color.BLUE));
        Map<String, Object> system = icon(this, "system");
        assertEquals(false, system.get("adaptive"));
        assertEquals(Color.BLUE, pixel(system.get("png"), 0, 0));
        // fg and bleed inset a plain icon, so pixel (1,1) stays transparent while (2,2) is drawn
        // blue.
        for (String mode : new String[] {"fg", "bleed"}) {
            assertEquals(Color.TRANSPARENT, pixel(icon(this, mode).get("png"), 1, 1));
            assertEquals(Color.BLUE, pixel(icon(this, mode).get("png"), 2, 2));
        }
        // Monochrome is null both for a plain icon and for an adaptive one with no monochrome
        // layer.
        assertNull(icon(this, "mono"));
        icon(new AdaptiveIconDrawable(new ColorDrawable(Color.RED), new ColorDrawable(Color.RED)));
        assertNull(icon(this, "mono"));
        assertNull(call("icon", "package", "com.q", "activity", "com.q.Main"));
    }

    @Test
    public void packIconsFallBackToThePackageAndCacheFailures() throws Exception {
        pack();
        // com.a.Other gets the package's icon; at size 4, pixel (1,1) is blue.
        assertEquals(Color.BLUE, pixel(call("packIcon", "pack", "a.pack", "package", "com.a", "activity", "com.a.Other", "size", 4), 1, 1));
        // An unreadable pack answers null and leaves an empty map cached under its name.
        assertNull(call("packIcon", "pack", "no.pack", "package", "com.a", "activity", "com.a.Main"));
        assertEquals(Collections.emptyMap(), activity.icons.appFilterCache.get("no.pack"));
        assertEquals("[]", String.valueOf(call("iconPacks")));
    }

    static Notification flagged(int flags) {
        Notification notification = new Notification();
        notification.flags = flags;
        return notification;
    }

    @Test
    public void badgesSkipSummariesAndNotificationsThatCannotBeCleared() throws Exception {
        start();
        BadgeService service = Robolectric.setupService(BadgeService.class);
        // Only com.a's second notification counts: the group summary, the ongoing one and the
        // no-clear one are skipped, so com.b and com.c are absent.
        shadowOf(service).addActiveNotification("com.a", 1, flagged(Notification.FLAG_GROUP_SUMMARY));
        shadowOf(service).addActiveNotification("com.a", 2, flagged(0));
        shadowOf(service).addActiveNotification("com.b", 1, flagged(Notification.FLAG_ONGOING_EVENT));
        shadowOf(service).addActiveNotification("com.c", 1, flagged(Notification.FLAG_NO_CLEAR));
        service.onNotificationPosted(null);
        assertEquals("{com.a=1}", String.valueOf(call("badges")));
    }

    @Test
    public void batteryEventsOnlyOnARealChange() throws Exception {
        assertEquals("{level=null, charging=false}", String.valueOf(call("battery")));
        // The repeated broadcast changes nothing and the later one changes only charging, so
        // exactly two events are sent, one per real change.
        battery(50, 5);
        battery(50, 5);
        assertEquals("{level=100, charging=true}", String.valueOf(call("battery")));
        battery(50, 3);
        assertEquals("{level=100, charging=false}", String.valueOf(call("battery")));
        assertEquals(2, eventNames().size());
    }

    @Test
    public void torchIsUnavailableWithoutAFlash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertEquals("{available=false, on=false}", String.valueOf(call("torch")));
        assertEquals(false, call("setTorch", "on", true));
    }

    @Test
    public void wallpaperGoesToTheTargetAndFailsWhenRefused() throws Exception {
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(start()));
        // Target home sets only the system wallpaper; with no target, both get the image, as the
        // blue pixels show.
        assertEquals(true, call("setWallpaper", "png", png(Color.RED), "target", "home"));
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(true, call("setWallpaper", "png", png(Color.BLUE)));
        assertEquals(Color.BLUE, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Color.BLUE, wallpaper.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
        // No png, or a manager that refuses, answers false.
        assertEquals(false, call("setWallpaper"));
        wallpaper.setIsSetWallpaperAllowed(false);
        assertEquals(false, call("setWallpaper", "png", png(Color.RED)));
    }

    @Test
    public void homeSettingsOpenWhenTheRoleIsHeldAndAnotherHomeIsNotUs() throws Exception {
        shadowOf(start().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_HOME);
        call("requestDefaultHome");
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.HOME_SETTINGS -1", start.intent.getAction() + " " + start.requestCode);
        // Holding the role is not enough: when the home intent resolves to another app,
        // isDefaultHome answers false.
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), app("com.h", "com.h.Home", "H"));
        assertEquals(false, call("isDefaultHome"));
    }

    @Test
    public void lockNeedsThisServiceEnabledAndConnected() throws Exception {
        accessibility("com.x/com.x.LockService");
        assertEquals(false, call("lockAvailable"));
        // This app's component in upper case counts as enabled, so the match ignores case.
        accessibility("APP.BANNA.LAUNCHER/APP.BANNA.LAUNCHER.LOCKSERVICE");
        assertEquals(true, call("lockAvailable"));
        assertEquals(false, call("lockScreen"));
        LockService service = Robolectric.setupService(LockService.class);
        service.onServiceConnected();
        // Destroying a second instance leaves the connected one in the slot; only its own destroy
        // empties it, after which locking fails again.
        Robolectric.setupService(LockService.class).onDestroy();
        assertSame(service, LockService.instance);
        service.onDestroy();
        assertEquals(false, call("lockScreen"));
    }
}
