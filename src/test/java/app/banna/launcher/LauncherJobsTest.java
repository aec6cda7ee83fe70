/*
 * Checks the launcher's core jobs against Robolectric's package manager, launcher apps,
 * notification listener, battery broadcast, camera, alarm, wallpaper, role and accessibility
 * shadows. Static helpers stage the platform side: app builds a ResolveInfo, resolve registers it
 * for an intent, offer publishes a shortcut, icon and pack install icons, and battery and
 * accessibility write system state. Answers are compared as map strings, or by decoding returned
 * PNG bytes with pixel. next turns each started activity into an intent URI, so its action, flags
 * and component are checked in one string.
 */
package app.banna.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.hardware.camera2.*;
import android.provider.Settings;

import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.xmlpull.v1.*;

/** Jobs 1-13 and 22, each played from the Dart side through MainActivity's channel. */
public class LauncherJobsTest extends LauncherTestBase {
    /**
     * The query for launchable activities: MAIN plus LAUNCHER.
     */
    static final Intent APPS = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * A ResolveInfo with a fixed label text, so loading the label needs no resources.
     */
    static ResolveInfo app(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.nonLocalizedLabel = label;
        return info;
    }

    /**
     * Registers each info with the application's package manager for the given intent.
     */
    static void resolve(Intent intent, ResolveInfo... infos) {
        for (ResolveInfo info : infos) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    /**
     * A 4 by 4 bitmap filled with one colour, kept small for PNG round trips.
     */
    static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static byte[] png(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour at x, y of an answered png. */
    static int pixel(Object png, int x, int y) {
        // The answer must be a byte array, or the cast fails before decoding.
        byte[] bytes = (byte[]) png;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(x, y);
    }

    /**
     * The next started activity as an intent URI, or null when none was started.
     */
    String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.toUri(0);
    }

    @Test
    public void job1ListsOtherAppsByLabel() throws Exception {
        // Registered as beta and then Alpha, the apps come back with Alpha first, so the order
        // follows label and not registration.
        resolve(APPS, app("com.b", "com.b.Main", "beta"), app("com.a", "com.a.Main", "Alpha"));
        assertEquals("[{package=com.a, activity=com.a.Main, label=Alpha}, {package=com.b, activity=com.b.Main, label=beta}]",
                String.valueOf(call("listApps")));
    }

    @Test
    public void job2LaunchesTheActivity() throws Exception {
        assertEquals(true, call("launch", "package", "com.a", "activity", "com.a.Main"));
        // The launch intent names the component and carries the launch flags shown. The URI form
        // shortens com.a.Main to .Main.
        assertEquals("#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.a/.Main;end", next());
    }

    @Test
    public void job3OpensDetailsAndUninstallScreens() throws Exception {
        call("appInfo", "package", "com.a");
        // Both screens are opened with a package: data URI naming the package.
        assertEquals("package:com.a#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;launchFlags=0x10000000;end", next());
        call("uninstall", "package", "com.a");
        assertEquals("package:com.a#Intent;action=android.intent.action.DELETE;launchFlags=0x10000000;end", next());
    }

    static ShortcutInfo.Builder shortcut(String id) {
        return new ShortcutInfo.Builder(RuntimeEnvironment.getApplication(), id);
    }

    /** Offers the shortcut with the flags through LauncherApps, whose host permission is given. */
    static void offer(ShortcutInfo info, int flags) {
        // The flags are added before the shortcut is offered, and host permission is granted so
        // the launcher may query shortcuts.
        info.addFlags(flags);
        LauncherApps apps = RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class);
        shadowOf(apps).setHasShortcutHostPermission(true);
        shadowOf(apps).addDynamicShortcut(info);
    }

    @Test
    public void job4ListsShortcutsAsMaps() throws Exception {
        offer(shortcut("call").setShortLabel("Call").setIcon(Icon.createWithBitmap(bitmap(Color.RED))).build(), ShortcutInfo.FLAG_DYNAMIC);
        // Shortcuts are asked for under the launcher's own package, which the builder used. The
        // icon comes back as PNG bytes, read at pixel 3,3, inside the size 4 asked for.
        List<Map<String, Object>> list = (List<Map<String, Object>>) call("shortcuts", "package", "app.banna.launcher", "size", 4);
        assertEquals(1, list.size());
        assertEquals("call Call", list.get(0).get("id") + " " + list.get(0).get("label"));
        assertEquals(Color.RED, pixel(list.get(0).get("icon"), 3, 3));
    }

    @Test
    public void job5RendersTheIconInEachMode() throws Exception {
        // At size 20, pixel 0,0 lies in the 30 percent inset and 10,10 in the middle. fg mode
        // leaves the corner transparent, bleed fills it with the red background, and mono draws
        // the black layer.
        Drawable fg = new InsetDrawable(new ColorDrawable(Color.GREEN), 0.3f);
        icon(new AdaptiveIconDrawable(new ColorDrawable(Color.RED), fg, new ColorDrawable(Color.BLACK)));
        assertEquals(true, icon(this, "system").get("adaptive"));
        Map<String, Object> fgOnly = icon(this, "fg");
        Map<String, Object> bleed = icon(this, "bleed");
        assertEquals(Color.TRANSPARENT, pixel(fgOnly.get("png"), 0, 0));
        assertEquals(Color.GREEN, pixel(fgOnly.get("png"), 10, 10));
        assertEquals(Color.RED, pixel(bleed.get("png"), 0, 0));
        assertEquals(Color.GREEN, pixel(bleed.get("png"), 10, 10));
        assertEquals(Color.BLACK, pixel(icon(this, "mono").get("png"), 10, 10));
    }

    /**
     * Sets the icon of com.a/com.a.Main that the icon calls read.
     */
    static void icon(Drawable drawable) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIcon(new ComponentName("com.a", "com.a.Main"), drawable);
    }

    static Map<String, Object> icon(LauncherTestBase test, String mode) throws InterruptedException {
        // Asks for com.a's icon at size 20 in the given mode.
        return (Map<String, Object>) test.call("icon", "package", "com.a", "activity", "com.a.Main", "size", 20, "mode", mode);
    }

    /** Installs the icon pack a.pack whose appfilter maps com.a/com.a.Main to a blue drawable. */
    static void pack() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "a.pack";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The appfilter maps the component to drawable ic. The fake resources answer id 1 for
        // appfilter and for any drawable, and 0 otherwise.
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<r><item component='ComponentInfo{com.a/com.a.Main}' drawable='ic'/></r>"));
        ShadowPackageManager.resources.put("a.pack", new Resources((ClassLoader) null) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("appfilter") || type.equals("drawable") ? 1 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // A proxy forwards each XmlResourceParser call to the pull parser by matching
                // method name and parameter types, so the appfilter reads as a resource parser.
                return (XmlResourceParser) Proxy.newProxyInstance(XmlPullParser.class.getClassLoader(), new Class<?>[] {XmlResourceParser.class},
                        (proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density, Theme theme) {
                // Every drawable id draws solid blue, the colour the packIcon answer is checked
                // for.
                return new ColorDrawable(Color.BLUE);
            }
        });
    }

    @Test
    public void job6ListsIconPacksAndDrawsTheirIcons() throws Exception {
        // z.pack answers both theme intents but is listed once, with a.pack before z.pack.
        resolve(new Intent("org.adw.launcher.THEMES"), app("z.pack", "z.pack.A", "Zeta"));
        resolve(new Intent("com.novalauncher.THEME"), app("a.pack", "a.pack.A", "alpha"), app("z.pack", "z.pack.A", "Zeta"));
        assertEquals("[{package=a.pack, label=alpha}, {package=z.pack, label=Zeta}]", String.valueOf(call("iconPacks")));
        pack();
        assertEquals(Color.BLUE, pixel(call("packIcon", "pack", "a.pack", "package", "com.a", "activity", "com.a.Main", "size", 8), 4, 4));
        // A component that the appfilter lacks answers null.
        assertNull(call("packIcon", "pack", "a.pack", "package", "com.b", "activity", "com.b.Main"));
        // The parsed appfilter stays cached per pack until clearIconPacks empties the cache.
        assertTrue(activity.icons.appFilterCache.containsKey("a.pack"));
        call("clearIconPacks");
        assertTrue(activity.icons.appFilterCache.isEmpty());
    }

    @Test
    public void job7CountsBadgesAndSendsChanges() throws Exception {
        start();
        BadgeService service = Robolectric.setupService(BadgeService.class);
        // Three active notifications, two of them from com.a, give counts of 2 and 1 once the
        // listener connects. A disconnect clears the counts to an empty map and sends a second
        // event.
        shadowOf(service).addActiveNotification("com.a", 1, new Notification());
        shadowOf(service).addActiveNotification("com.a", 2, new Notification());
        shadowOf(service).addActiveNotification("com.b", 1, new Notification());
        service.onListenerConnected();
        ShadowLooper.idleMainLooper();
        assertEquals("{com.a=2, com.b=1}", String.valueOf(call("badges")));
        assertEquals(Arrays.asList("badgesChanged"), eventNames());
        service.onListenerDisconnected();
        ShadowLooper.idleMainLooper();
        assertEquals("{}", String.valueOf(call("badges")));
        assertEquals(2, eventNames().size());
    }

    static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 50).putExtra("status", status));
        // Idles the main looper so the sticky broadcast reaches the launcher before the next call.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void job8ReadsTheBatteryAndSendsChanges() throws Exception {
        start();
        // With scale 50, level 45 is answered as 90 percent, and status 2 is reported as charging.
        battery(45, 2);
        assertEquals("{level=90, charging=true}", String.valueOf(call("battery")));
        assertEquals(Arrays.asList("batteryChanged"), eventNames());
    }

    @Test
    public void job9SwitchesTheFlashCamerasTorch() throws Exception {
        // Camera 0 has no flash and camera 1 has one. Turning on camera 0's torch beforehand
        // leaves on false, and setTorch must switch camera 1.
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("1", flash);
        start().shortcutsBridge.cameraManager.setTorchMode("0", true);
        assertEquals("{available=true, on=false}", String.valueOf(call("torch")));
        assertEquals(true, call("setTorch", "on", true));
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // The looper is idled so the torch change is seen before on reads true and torchChanged is
        // sent.
        ShadowLooper.idleMainLooper();
        assertEquals("{available=true, on=true}", String.valueOf(call("torch")));
        assertEquals(Arrays.asList("torchChanged"), eventNames());
    }

    @Test
    public void job10AnswersTheNextAlarm() throws Exception {
        // With no alarm clock set the answer is null. Afterwards it is the trigger time in
        // milliseconds.
        assertNull(call("nextAlarm"));
        activity.getSystemService(AlarmManager.class).setAlarmClock(new AlarmManager.AlarmClockInfo(123456L, null),
                PendingIntent.getBroadcast(activity, 0, new Intent("x"), PendingIntent.FLAG_IMMUTABLE));
        assertEquals(123456L, call("nextAlarm"));
    }

    @Test
    public void job11SetsTheWallpaper() throws Exception {
        // Targeting lock sets only the lock wallpaper; the system wallpaper stays unset.
        assertEquals(true, call("setWallpaper", "png", png(Color.BLUE), "target", "lock"));
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(activity));
        assertEquals(Color.BLUE, wallpaper.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(1, 1));
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void job12AsksForTheHomeRole() throws Exception {
        // The launcher answers true here, before the home role is made available. Once the role
        // exists, requestDefaultHome starts the role request with request code 7.
        assertEquals(true, call("isDefaultHome"));
        shadowOf(activity.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        call("requestDefaultHome");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE + " 7", request.intent.getAction() + " " + request.requestCode);
    }

    static void accessibility(String services) {
        // Writes the enabled accessibility services as colon-separated component names.
        // lockAvailable stays false until LockService is among them.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_accessibility_services", services);
    }

    @Test
    public void job13LocksThroughLockService() throws Exception {
        assertEquals(false, call("lockAvailable"));
        accessibility("com.x/.S:app.banna.launcher/app.banna.launcher.LockService");
        assertEquals(true, call("lockAvailable"));
        LockService service = Robolectric.setupService(LockService.class);
        // The service is connected before lockScreen, which asks it to perform the one global
        // action the assert expects.
        service.onServiceConnected();
        assertEquals(true, call("lockScreen"));
        assertEquals(Arrays.asList(8), shadowOf(service).getGlobalActionsPerformed());
        call("openAccessibility");
        assertEquals("#Intent;action=android.settings.ACCESSIBILITY_SETTINGS;launchFlags=0x10000000;end", next());
    }

    @Test
    public void job22AnswersNotImplemented() throws Exception {
        // An unknown method answers not-implemented on both the launcher channel and the update
        // channel, even with null arguments.
        assertTrue(send("nope").notImplemented);
        assertTrue(activity.invokeMethod(MainActivity.UPDATE_CHANNEL, "nope", null).notImplemented);
    }
}
