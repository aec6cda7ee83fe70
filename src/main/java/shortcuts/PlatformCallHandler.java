/*
 * Routes method-channel calls from the app's UI layer to Android platform APIs for a home-screen
 * launcher, picking one of two call sets by the mode given at construction. Mode 0 serves
 * self-update calls: it reports package and version data and a stored "notes seen" code, and it
 * clears or installs files in the cache "updates" directory. Any other mode serves launcher calls
 * such as launching apps and shortcuts, binding and configuring widgets, torch, alarm, system
 * panels, wallpaper, backups and icons. Slow calls hand methodResult to a task on the activity's
 * executor, and that task answers later; most other calls answer inline. Many calls catch any
 * throwable into a Failure and answer false or null instead of an error.
 */
package shortcuts;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.role.RoleManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.banna.launcher.LockService;
import app.banna.launcher.MainActivity;
import app.widget.MethodResult;
import app.widget.WidgetHelper;
import channel.MethodCall;
import compat.ShortcutCompat;
import compat.insets.PlatformCompat;
import core.Failure;
import core.MapEntry;
import core.NotSet;
import core.ResultKt;
import handler.MethodCallHandler;
import util.FileUtils;
import text.CharsetUtils;
import text.StringUtils;
import util.Closer;
import util.MapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// mode 0: güncelleme kanalı, diğer modlar: launcher kanalı
public final class PlatformCallHandler implements MethodCallHandler {
    /**
     * Chooses the call set in onMethodCall: 0 selects the update calls, and every other value
     * selects the launcher calls. It is fixed at construction.
     */
    public final int mode;
    /**
     * The activity that every call works through: its context, package manager, cache directory,
     * executor, widget host, shortcuts bridge, icon resolver and the pendingPick slot.
     */
    public final MainActivity activity;

    /**
     * Stores both values without checks, so a null activity fails only at the first call that
     * touches it.
     */
    public PlatformCallHandler(MainActivity mainActivity, int value) {
        this.mode = value;
        this.activity = mainActivity;
    }

    /**
     * Serves the update channel. It switches on the method name's hash code and then confirms with
     * equals, so a name that only shares a hash breaks out and ends in notImplemented. Map
     * arguments are read only when arguments is a Map; otherwise map stays null and every lookup
     * yields null. Checked exceptions, such as a failed getPackageInfo or an IOException from
     * getCanonicalFile, are rethrown unchanged through sneakyThrow, so they reach the caller of
     * onMethodCall rather than becoming an error answer.
     */
    private final void handleUpdateCall(MethodCall methodCall, MethodResult methodResult) {
        try {
            String str = (String) methodCall.method;
            Object argument = methodCall.arguments;
            // Non-map arguments, including null, leave map null, and each lookup below then treats
            // the value as absent.
            Map map = argument instanceof Map ? (Map) argument : null;
            MainActivity mainActivity = this.activity;
            switch (str.hashCode()) {
                case -1622358562:
                    // On this channel the answer is always false, with no stored request
                    // consulted.
                    if (str.equals("takeOpenRequest")) {
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                    break;
                case -1018709873:
                    if (str.equals("markNotesSeen")) {
                        // A missing or non-numeric versionCode stores 0, and longValue truncates a
                        // fractional number, e.g. 12.9 is stored as 12.
                        Object versionValue = map != null ? map.get("versionCode") : null;
                        Number versionNumber = versionValue instanceof Number ? (Number) versionValue : null;
                        long versionCode = versionNumber != null ? versionNumber.longValue() : 0L;
                        // The "info" call reads notesSeenCode from this same preferences file and
                        // key. apply updates the in-memory preferences at once, so a following
                        // "info" sees the new value even before the disk write ends.
                        mainActivity.getSharedPreferences("banna_update", Context.MODE_PRIVATE).edit().putLong("notes_seen_code", versionCode).apply();
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -767559520:
                    if (str.equals("openInstallPermission")) {
                        // Below API 26 no settings screen opens, but the call still answers null.
                        // "info" reports canInstall as true on those versions.
                        if (Build.VERSION.SDK_INT >= 26) {
                            mainActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:" + mainActivity.getPackageName())));
                        }
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 3237038:
                    if (str.equals("info")) {
                        // Looks up this app's own package. A failed lookup throws a checked
                        // exception that goes out through sneakyThrow.
                        PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                        File updatesDir = new File(mainActivity.getCacheDir(), "updates");
                        // The directory is created before its path is handed back, so the caller
                        // can write downloads there. "install" accepts only files lying directly
                        // inside it.
                        updatesDir.mkdirs();
                        // longVersionCode yalnız API 28+; altında int'e düş.
                        methodResult.success(MapUtils.mapOf(new MapEntry("versionName", packageInfo.versionName != null ? packageInfo.versionName : ""), new MapEntry("versionCode", Build.VERSION.SDK_INT >= 28 ? Long.valueOf(packageInfo.getLongVersionCode()) : Long.valueOf(packageInfo.versionCode)), new MapEntry("firstInstallTime", Long.valueOf(packageInfo.firstInstallTime)), new MapEntry("lastUpdateTime", Long.valueOf(packageInfo.lastUpdateTime)), new MapEntry("notesSeenCode", Long.valueOf(mainActivity.getSharedPreferences("banna_update", Context.MODE_PRIVATE).getLong("notes_seen_code", 0L))), new MapEntry("canInstall", Build.VERSION.SDK_INT >= 26 ? Boolean.valueOf(mainActivity.getPackageManager().canRequestPackageInstalls()) : Boolean.TRUE), new MapEntry("updatesDir", updatesDir.getAbsolutePath())));
                        return;
                    }
                    break;
                case 856774308:
                    if (str.equals("cleanup")) {
                        // mkdirs makes sure the directory exists, so listFiles below works on a
                        // directory even on the first run.
                        File file = new File(mainActivity.getCacheDir(), "updates");
                        file.mkdirs();
                        // listFiles returns null when the path can't be listed, and then nothing
                        // is deleted. Only direct children are removed. delete fails on a
                        // non-empty subdirectory, and its result is ignored, so cleanup still
                        // answers null.
                        File[] oldFiles = file.listFiles();
                        if (oldFiles != null) {
                            // Eski kalıntıları temizle
                            int length = oldFiles.length;
                            for (int index = 0; index < length; index = index + 1) {
                                oldFiles[index].delete();
                            }
                        }
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 1957569947:
                    if (str.equals("install")) {
                        // A missing or non-string path leaves file null, which ends in the
                        // BAD_FILE error below.
                        Object pathValue = map != null ? map.get("path") : null;
                        String path = pathValue instanceof String ? (String) pathValue : null;
                        File file = path != null ? new File(path) : null;
                        File canonicalFile = new File(mainActivity.getCacheDir(), "updates");
                        canonicalFile.mkdirs();
                        // The canonical form of the updates directory, compared with the file's
                        // canonical parent, makes the check hold even when either path uses
                        // symbolic links or "." and ".." segments.
                        canonicalFile = canonicalFile.getCanonicalFile();
                        if (file != null) {
                            // Only a regular file whose canonical parent is exactly the updates
                            // directory passes. For example, cache/updates/a.apk passes, while
                            // cache/updates/sub/a.apk, cache/updates/../x.apk and a path to a
                            // directory fail and get BAD_FILE.
                            if (file.isFile() && FileUtils.areEqual(file.getCanonicalFile().getParentFile(), canonicalFile)) {
                                // The permission check comes before any URI is built.
                                // "needs_permission" lets the caller send the user to
                                // openInstallPermission and then retry.
                                if (Build.VERSION.SDK_INT >= 26 && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
                                    methodResult.success("needs_permission");
                                    return;
                                }
                                // getUriForFile needs a FileProvider registered under the
                                // authority packageName + ".updates" whose paths cover the file;
                                // otherwise it throws IllegalArgumentException, which propagates.
                                Uri contentUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".updates", file);
                                // The installer can read the content URI only because of the
                                // grant flag.
                                Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(contentUri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The answer "started" only means the installer screen was opened;
                                // the install's outcome is not reported back here.
                                mainActivity.startActivity(intent);
                                methodResult.success("started");
                                return;
                            }
                        }
                        // The same error covers a missing path and a file that fails the location
                        // check, so the caller cannot tell these cases apart.
                        methodResult.error("BAD_FILE", "Güncelleme dosyası bulunamadı", null);
                        return;
                    }
                    break;
            }
            // Reached for unknown names and for a name whose hash matches a case but whose text
            // does not.
            methodResult.notImplemented();
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword only lets this catch block end without
            // a fall-through path.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Entry point for every channel call. Mode 0 delegates to handleUpdateCall; any other mode
     * switches on the method name. Answers come in three styles: inline success values; executor
     * tasks that receive methodResult and answer it later; and bindWidget and pickBackup, which
     * park methodResult in shared state until an activity result arrives. Launcher calls have no
     * outer catch, so an exception from an unguarded line, such as unboxing a missing "id",
     * reaches the caller.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        switch (this.mode) {
            case 0:
                handleUpdateCall(methodCall, methodResult);
                return;
            default:
                MainActivity mainActivity = this.activity;
                // notSet stands as the success value after startActivityForResult, so
                // exceptionOrNull returns non-null only when starting the activity threw.
                NotSet notSet = NotSet.INSTANCE;
                // The string switch throws NullPointerException if the method name is null.
                String str = (String) methodCall.method;
                switch (str) {
                    case "widgetHasConfigure":
                        WidgetHelper widgetHelper = mainActivity.widgetHost;
                        // Without a widget host this call ends in an exception either way. The
                        // "throw null" runs only if throwUninitialized returns.
                        if (widgetHelper == null) {
                            FileUtils.throwUninitialized("widgets");
                            throw null;
                        }
                        // "id" must be present and numeric. A missing id makes this line throw,
                        // and no answer is sent.
                        int widgetId = ((Number) methodCall.argument("id")).intValue();
                        AppWidgetProviderInfo providerInfo = ((AppWidgetManager) widgetHelper.bridge).getAppWidgetInfo(widgetId);
                        // True only when the manager knows the widget and its provider declares a
                        // configure activity. An unknown id gives null provider info and so false.
                        methodResult.success((providerInfo != null ? providerInfo.configure : null) != null ? Boolean.TRUE : Boolean.FALSE);
                        return;
                    case "shortcuts":
                        String shortcutsPackage = (String) methodCall.argument("package");
                        Integer shortcutsSize = (Integer) methodCall.argument("size");
                        // The size falls back to 96 when absent. QueryTask runs on the executor
                        // and answers methodResult itself.
                        mainActivity.executor.execute(new QueryTask(mainActivity, shortcutsPackage, shortcutsSize != null ? shortcutsSize.intValue() : 96, methodResult));
                        return;
                    case "summary":
                        methodResult.success(mainActivity.readSummary());
                        return;
                    case "isDefaultHome":
                        String homePackage = null;
                        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                        // MATCH_DEFAULT_ONLY resolves only the default home handler. The answer
                        // is true only when that handler is this package.
                        ResolveInfo resolveInfo = mainActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            if (activityInfo != null) {
                                homePackage = activityInfo.packageName;
                            }
                        }
                        // homePackage stays null when no default home handler resolves. It is then
                        // compared with this app's package name.
                        methodResult.success(FileUtils.areEqual(homePackage, mainActivity.getPackageName()));
                        return;
                    case "iconPacks":
                        // The same task class as listApps, built with 1 rather than 0 as its last
                        // argument. The task answers methodResult.
                        mainActivity.executor.execute(new AppListTask(mainActivity, methodResult, 1));
                        return;
                    case "badges":
                        methodResult.success(Closer.getBadges(mainActivity));
                        return;
                    case "setWallpaper":
                        byte[] png = (byte[]) methodCall.argument("png");
                        // png and target are passed through unchecked. WallpaperTask does the work
                        // off the calling thread and answers.
                        mainActivity.executor.execute(new WallpaperTask(mainActivity, png, (String) methodCall.argument("target"), methodResult));
                        return;
                    case "openUrl":
                        Object urlResult;
                        try {
                            String url = (String) methodCall.argument("url");
                            // A missing url throws here, and the catch turns that into false.
                            if (url == null) {
                                throw new IllegalStateException("url");
                            }
                            if (!url.startsWith("https://")) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Starting from an application context needs NEW_TASK. If no app
                            // handles the URL, the exception is caught and the answer is false.
                            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            urlResult = Boolean.TRUE;
                        } catch (Throwable th) {
                            urlResult = new Failure(th);
                        }
                        // Every Failure becomes false, and a success passes through as true.
                        methodResult.success(urlResult instanceof Failure ? Boolean.FALSE : urlResult);
                        return;
                    case "expandQuickSettings":
                        try {
                            // The status-bar service is reached by reflection. Any failure, such
                            // as a missing method or denied access, is swallowed, so null is
                            // answered either way and the caller can't tell whether the panel
                            // opened.
                            Object systemService = mainActivity.getSystemService("statusbar");
                            systemService.getClass().getMethod("expandSettingsPanel", new Class[0]).invoke(systemService, new Object[0]);
                        } catch (Throwable ignored) {
                        }
                        methodResult.success(null);
                        return;
                    case "launch":
                        String launchPackage = (String) methodCall.argument("package");
                        String launchActivity = (String) methodCall.argument("activity");
                        Object launchResult;
                        try {
                            Intent launchIntent;
                            // With an activity name, the intent targets that exact MAIN/LAUNCHER
                            // component. Without one, the package's own launch intent is used.
                            if (launchActivity != null) {
                                launchIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setComponent(new ComponentName(launchPackage, launchActivity));
                            } else {
                                launchIntent = mainActivity.getPackageManager().getLaunchIntentForPackage(launchPackage);
                            }
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher entry, which answers false without starting anything.
                            if (launchIntent == null) {
                                launchResult = Boolean.FALSE;
                            } else {
                                // RESET_TASK_IF_NEEDED lets an already running task of the app
                                // come forward instead of stacking a duplicate launch on it.
                                mainActivity.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
                                launchResult = Boolean.TRUE;
                            }
                        } catch (Throwable th) {
                            // Any throwable, such as an unknown component, becomes false, like the
                            // null-intent case.
                            launchResult = new Failure(th);
                        }
                        methodResult.success(launchResult instanceof Failure ? Boolean.FALSE : launchResult);
                        return;
                    case "widgetBound":
                        WidgetHelper widgetHelper2 = mainActivity.widgetHost;
                        if (widgetHelper2 == null) {
                            FileUtils.throwUninitialized("widgets");
                            throw null;
                        }
                        int boundId = ((Number) methodCall.argument("id")).intValue();
                        // Bound means the manager still has provider info for the id. A deleted or
                        // never-bound id gives false.
                        methodResult.success(((AppWidgetManager) widgetHelper2.bridge).getAppWidgetInfo(boundId) != null ? Boolean.TRUE : Boolean.FALSE);
                        return;
                    case "isBannaInstalled":
                        Object installedResult;
                        try {
                            // The lookup is used only as an existence check. A not-found exception
                            // becomes a Failure and so false.
                            mainActivity.getPackageManager().getPackageInfo("app.banna.mobile", 0);
                            installedResult = Boolean.TRUE;
                        } catch (Throwable th) {
                            installedResult = new Failure(th);
                        }
                        methodResult.success(installedResult instanceof Failure ? Boolean.FALSE : installedResult);
                        return;
                    case "appInfo":
                        // Opens the system app-details screen for the given package; null is
                        // answered at once, whatever the user does there.
                        mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + methodCall.argument("package"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        methodResult.success(null);
                        return;
                    case "deleteWidget":
                        WidgetHelper widgetHelper3 = mainActivity.widgetHost;
                        if (widgetHelper3 == null) {
                            FileUtils.throwUninitialized("widgets");
                            throw null;
                        }
                        int deleteId = ((Number) methodCall.argument("id")).intValue();
                        try {
                            ((AppWidgetHost) widgetHelper3.slot).deleteAppWidgetId(deleteId);
                        } catch (Throwable ignored) {
                        }
                        methodResult.success(null);
                        return;
                    case "uninstall":
                        mainActivity.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:" + methodCall.argument("package"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        methodResult.success(null);
                        return;
                    case "shareBackup":
                        String json = (String) methodCall.argument("json");
                        String backupName = (String) methodCall.argument("name");
                        if (backupName == null)
                            backupName = "banna-launcher-yedek.json";
                        Object backupResult;
                        try {
                            File backupDir = new File(mainActivity.getCacheDir(), "backup");
                            // Every earlier backup is deleted first, so the directory only holds
                            // the file about to be shared.
                            backupDir.mkdirs();
                            File[] oldBackups = backupDir.listFiles();
                            if (oldBackups != null) {
                                for (File oldBackup : oldBackups) {
                                    oldBackup.delete();
                                }
                            }
                            File backupFile = new File(backupDir, backupName);
                            Charset charset = CharsetUtils.DEFAULT_CHARSET;
                            // If writeText throws, closeFinally closes the stream with that
                            // throwable, and the rethrow reaches the outer catch, which answers
                            // false. On success the stream is closed explicitly below.
                            FileOutputStream stream = new FileOutputStream(backupFile);
                            try {
                                Closer.writeText(stream, json, charset);
                            } catch (Throwable th) {
                                Closer.closeFinally(stream, th);
                                throw th;
                            }
                            stream.close();
                            // Reuses the ".updates" authority from install. getUriForFile throws
                            // if the backup directory lies outside that provider's configured
                            // paths, and that case ends as false.
                            Uri backupUri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".updates", backupFile);
                            // The grant flag gives read access to the content URI, so the chosen
                            // app can open the file.
                            Intent shareIntent = new Intent("android.intent.action.SEND").setType("application/json").putExtra("android.intent.extra.STREAM", backupUri).putExtra("android.intent.extra.SUBJECT", backupName).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The chooser is started as a new task because the intent carries
                            // NEW_TASK. True means only that the chooser opened, not that the user
                            // saved the file.
                            mainActivity.startActivity(Intent.createChooser(shareIntent, "Düzen yedeğini kaydet").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            backupResult = Boolean.TRUE;
                        } catch (Throwable th) {
                            backupResult = new Failure(th);
                        }
                        // Failures anywhere in the block, including file creation, writing, URI
                        // building and starting the chooser, collapse to false.
                        methodResult.success(backupResult instanceof Failure ? Boolean.FALSE : backupResult);
                        return;
                    case "battery":
                        ShortcutsBridge shortcutsBridge = mainActivity.shortcutsBridge;
                        // The answer is null when no shortcutsBridge exists.
                        methodResult.success(shortcutsBridge != null ? shortcutsBridge.getBatteryInfo() : null);
                        return;
                    case "lockAvailable":
                        // The setting holds the enabled accessibility services as colon-separated
                        // flattened component names. It is null when it has never been set, and
                        // then the answer is false.
                        String string = Settings.Secure.getString(mainActivity.getContentResolver(), "enabled_accessibility_services");
                        boolean lockEnabled = false;
                        if (string != null) {
                            // The flattened "package/class" form of LockService is matched
                            // case-insensitively against each entry, and the loop stops at the
                            // first match.
                            String flattenToString = new ComponentName(mainActivity, LockService.class).flattenToString();
                            List parts = StringUtils.split(string, new char[]{':'});
                            // An empty split result skips the loop and falls through to the false
                            // answer below.
                            if (!parts.isEmpty()) {
                                Iterator iterator = parts.iterator();
                                while (iterator.hasNext()) {
                                    String service = (String) iterator.next();
                                    if (service == null ? false : service.equalsIgnoreCase(flattenToString)) {
                                        lockEnabled = true;
                                        break;
                                    }
                                }
                                // Answers true only when some entry matched LockService; otherwise
                                // false.
                                methodResult.success(lockEnabled);
                                return;
                            }
                        }
                        methodResult.success(lockEnabled);
                        return;
                    case "startShortcut":
                        ShortcutsBridge shortcutsBridge2 = mainActivity.shortcutsBridge;
                        Object shortcutResult;
                        // Without a shortcuts bridge the answer is false and no arguments are
                        // read.
                        if (shortcutsBridge2 == null) {
                            shortcutResult = Boolean.FALSE;
                        } else {
                            String shortcutPackage = (String) methodCall.argument("package");
                            String shortcutId = (String) methodCall.argument("id");
                            try {
                                // Starting pinned and dynamic shortcuts needs API 25, so older
                                // versions answer false. Any throwable from startShortcut, such as
                                // an unknown id, also becomes false.
                                if (Build.VERSION.SDK_INT >= 25) {
                                    ShortcutCompat.startShortcut(shortcutsBridge2.launcherApps, shortcutPackage, shortcutId, Process.myUserHandle());
                                    shortcutResult = Boolean.TRUE;
                                } else {
                                    shortcutResult = Boolean.FALSE;
                                }
                            } catch (Throwable th) {
                                shortcutResult = new Failure(th);
                            }
                        }
                        methodResult.success(shortcutResult instanceof Failure ? Boolean.FALSE : shortcutResult);
                        return;
                    case "icon":
                        Object iconPackageArg = methodCall.argument("package");
                        Object iconActivityArg = methodCall.argument("activity");
                        Integer iconSize = (Integer) methodCall.argument("size");
                        // Size falls back to 144 and mode falls back to "system". IconTask runs on
                        // the executor and answers methodResult.
                        int iconSizeValue = iconSize != null ? iconSize.intValue() : 144;
                        String iconMode = (String) methodCall.argument("mode");
                        if (iconMode == null)
                            iconMode = "system";
                        mainActivity.executor.execute(new IconTask(mainActivity, (String) iconPackageArg, (String) iconActivityArg, iconSizeValue, iconMode, methodResult));
                        return;
                    case "reconfigureWidget":
                        WidgetHelper widgetHelper4 = mainActivity.widgetHost;
                        if (widgetHelper4 == null) {
                            FileUtils.throwUninitialized("widgets");
                            throw null;
                        }
                        int reconfigureId = ((Number) methodCall.argument("id")).intValue();
                        Object reconfigureResult;
                        try {
                            // An unknown id or a provider without a configure activity answers
                            // false without starting anything.
                            AppWidgetProviderInfo widgetInfo = ((AppWidgetManager) widgetHelper4.bridge).getAppWidgetInfo(reconfigureId);
                            if ((widgetInfo != null ? widgetInfo.configure : null) == null) {
                                reconfigureResult = Boolean.FALSE;
                            } else {
                                ((AppWidgetHost) widgetHelper4.slot).startAppWidgetConfigureActivityForResult((Activity) widgetHelper4.target, reconfigureId, 0, 43, null);
                                reconfigureResult = Boolean.TRUE;
                            }
                        } catch (Throwable th) {
                            reconfigureResult = new Failure(th);
                        }
                        methodResult.success(reconfigureResult instanceof Failure ? Boolean.FALSE : reconfigureResult);
                        return;
                    case "requestDefaultHome":
                        // Below API 29 there is no home role, so the home settings screen opens
                        // instead.
                        if (Build.VERSION.SDK_INT < 29) {
                            mainActivity.startActivity(new Intent("android.settings.HOME_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            RoleManager roleManager = mainActivity.getSystemService(RoleManager.class);
                            // The role request opens only when the role exists and is not yet
                            // held, with request code 7. Otherwise the call falls back to home
                            // settings. The answer is null in every branch, so the caller must
                            // check with isDefaultHome afterwards.
                            if (PlatformCompat.isHomeRoleAvailable(roleManager) && !PlatformCompat.isHomeRoleHeld(roleManager)) {
                                activity.startActivityForResult(PlatformCompat.createHomeRoleIntent(roleManager), 7);
                            } else {
                                activity.startActivity(new Intent("android.settings.HOME_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                        methodResult.success(null);
                        return;
                    case "torch":
                        ShortcutsBridge shortcutsBridge3 = mainActivity.shortcutsBridge;
                        // The torch counts as available only when a camera id was found. "on"
                        // reports torchEnabled, or false when there is no shortcutsBridge.
                        boolean torchAvailable = shortcutsBridge3 != null && shortcutsBridge3.torchCameraId != null;
                        // Both flags are false when there is no shortcuts bridge, and "on" reads
                        // the bridge's stored torchEnabled rather than asking the camera.
                        methodResult.success(MapUtils.mapOf(new MapEntry("available", Boolean.valueOf(torchAvailable)), new MapEntry("on", shortcutsBridge3 != null ? shortcutsBridge3.torchEnabled : false)));
                        return;
                    case "packageVersion":
                        String versionPackage = (String) methodCall.argument("package");
                        Object versionResult = null;
                        try {
                            PackageManager packageManager = mainActivity.getPackageManager();
                            // A null package answers null without any lookup. An unknown package
                            // throws inside the try and also ends as null.
                            if (versionPackage != null) {
                                PackageInfo versionInfo = packageManager.getPackageInfo(versionPackage, 0);
                                // longVersionCode exists only from API 28. Below that the int
                                // versionCode is widened to long, so the cast to Long below always
                                // holds.
                                versionResult = Build.VERSION.SDK_INT >= 28 ? versionInfo.getLongVersionCode() : (long) versionInfo.versionCode;
                            }
                        } catch (Throwable th) {
                            versionResult = new Failure(th);
                        }
                        if (versionResult instanceof Failure)
                            versionResult = null;
                        methodResult.success((Long) versionResult);
                        return;
                    case "packIcon":
                        Object packArg = methodCall.argument("pack");
                        Object packPackageArg = methodCall.argument("package");
                        Object packActivityArg = methodCall.argument("activity");
                        Integer packSize = (Integer) methodCall.argument("size");
                        int packSizeValue = packSize != null ? packSize.intValue() : 144;
                        // This IconTask constructor takes the icon pack name first and has no mode
                        // argument. The size falls back to 144 as in "icon".
                        mainActivity.executor.execute(new IconTask(mainActivity, (String) packArg, (String) packPackageArg, (String) packActivityArg, packSizeValue, methodResult));
                        return;
                    case "lockScreen":
                        AccessibilityService accessibilityService = LockService.instance;
                        // GLOBAL_ACTION_LOCK_SCREEN exists from API 28. Without
                        // a running LockService instance, or on older versions, the answer is
                        // false.
                        boolean locked = accessibilityService != null && Build.VERSION.SDK_INT >= 28 && accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                        // The answer is performGlobalAction's own result, so true means the system
                        // accepted the lock request.
                        methodResult.success(locked);
                        return;
                    case "bindWidget":
                        WidgetHelper widgetHelper5 = mainActivity.widgetHost;
                        if (widgetHelper5 == null) {
                            FileUtils.throwUninitialized("widgets");
                            throw null;
                        }
                        String provider = (String) methodCall.argument("provider");
                        AppWidgetHost appWidgetHost = (AppWidgetHost) widgetHelper5.slot;
                        // unflattenFromString returns null for text without a "/", and then null
                        // is answered before any widget id is allocated.
                        ComponentName componentName = ComponentName.unflattenFromString(provider);
                        if (componentName == null) {
                            methodResult.success(null);
                            return;
                        }
                        // Bekleyen eski bağlama isteği varsa iptal edilir
                        MapEntry pending = (MapEntry) widgetHelper5.state;
                        if (pending != null) {
                            int pendingId = ((Number) pending.key).intValue();
                            MethodResult cancelled = (MethodResult) pending.value;
                            appWidgetHost.deleteAppWidgetId(pendingId);
                            cancelled.success(null);
                        }
                        // The pending pair is stored before binding, so whichever path finishes
                        // the bind can find the result to answer for this new id.
                        int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
                        widgetHelper5.state = new MapEntry(allocateAppWidgetId, methodResult);
                        // When the app is already allowed to bind this provider, binding succeeds
                        // without a dialog and continues with configureWidget. No answer is sent
                        // here.
                        if (((AppWidgetManager) widgetHelper5.bridge).bindAppWidgetIdIfAllowed(allocateAppWidgetId, componentName)) {
                            widgetHelper5.configureWidget(allocateAppWidgetId);
                            return;
                        }
                        // Otherwise the system bind dialog is started with request code 41, and
                        // the answer comes later through the activity result.
                        Intent bindIntent = new Intent("android.appwidget.action.APPWIDGET_BIND").putExtra("appWidgetId", allocateAppWidgetId).putExtra("appWidgetProvider", componentName);
                        Object bindResult;
                        try {
                            ((Activity) widgetHelper5.target).startActivityForResult(bindIntent, 41);
                            bindResult = notSet;
                        } catch (Throwable th) {
                            bindResult = new Failure(th);
                        }
                        // Only a failure to start the dialog finishes the pending request at once,
                        // with false. A successful start leaves it parked in state.
                        if (ResultKt.exceptionOrNull(bindResult) != null) {
                            widgetHelper5.finishPending(false);
                        }
                        return;
                    case "nextAlarm":
                        // The answer is null whenever there is no shortcuts bridge, because the
                        // lookup below is skipped.
                        ShortcutsBridge shortcutsBridge5 = mainActivity.shortcutsBridge;
                        Object alarmResult = null;
                        if (shortcutsBridge5 != null) {
                            try {
                                // The trigger time is wall-clock milliseconds since the epoch. The
                                // answer is null when no alarm is set, when lookup fails, or when
                                // there is no shortcutsBridge.
                                AlarmManager.AlarmClockInfo nextAlarmClock = shortcutsBridge5.activity.getSystemService(AlarmManager.class).getNextAlarmClock();
                                alarmResult = nextAlarmClock != null ? Long.valueOf(nextAlarmClock.getTriggerTime()) : null;
                            } catch (Throwable th) {
                                alarmResult = new Failure(th);
                            }
                            // A Failure is turned into null before the cast, so the cast below
                            // only ever sees null or a Long.
                            if (alarmResult instanceof Failure)
                                alarmResult = null;
                        }
                        methodResult.success((Long) alarmResult);
                        return;
                    case "openAccessibility":
                        // Opens the accessibility settings screen, where the user can enable
                        // LockService so lockAvailable turns true; null is answered at once.
                        mainActivity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        methodResult.success(null);
                        return;
                    case "listApps":
                        // AppListTask with 0 builds the app list on the executor and answers
                        // methodResult.
                        mainActivity.executor.execute(new AppListTask(mainActivity, methodResult, 0));
                        return;
                    case "setTorch":
                        ShortcutsBridge shortcutsBridge6 = mainActivity.shortcutsBridge;
                        Object torchResult;
                        if (shortcutsBridge6 == null) {
                            torchResult = Boolean.FALSE;
                        } else {
                            Boolean torchOn = (Boolean) methodCall.argument("on");
                            // A missing "on" argument means false, so the call switches the torch
                            // off.
                            boolean enable = torchOn != null ? torchOn.booleanValue() : false;
                            try {
                                CameraManager cameraManager = shortcutsBridge6.cameraManager;
                                String cameraId = shortcutsBridge6.torchCameraId;
                                // Without a torch camera id the answer is false. A throw from
                                // setTorchMode, such as a camera access failure, also becomes
                                // false.
                                if (cameraId != null) {
                                    cameraManager.setTorchMode(cameraId, enable);
                                    torchResult = Boolean.TRUE;
                                } else {
                                    torchResult = Boolean.FALSE;
                                }
                            } catch (Throwable th) {
                                torchResult = new Failure(th);
                            }
                        }
                        methodResult.success(torchResult instanceof Failure ? Boolean.FALSE : torchResult);
                        return;
                    case "clearIconPacks":
                        IconResolver iconResolver = mainActivity.icons;
                        // Without an icon resolver this throws through throwUninitialized, and no
                        // answer is sent.
                        if (iconResolver == null) {
                            FileUtils.throwUninitialized("icons");
                            throw null;
                        }
                        // Only the appFilterCache is cleared; the call then answers null.
                        iconResolver.appFilterCache.clear();
                        methodResult.success(null);
                        return;
                    case "openBanna":
                        String openTarget = (String) methodCall.argument("target");
                        Object bannaResult;
                        try {
                            Intent bannaIntent = mainActivity.getPackageManager().getLaunchIntentForPackage("app.banna.mobile");
                            // A missing package or one without a launcher entry answers false.
                            if (bannaIntent == null) {
                                bannaResult = Boolean.FALSE;
                            } else {
                                bannaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                // The target is passed as an extra only when given, so a null
                                // target opens the app in its default state.
                                if (openTarget != null) {
                                    bannaIntent.putExtra("banna_open", openTarget);
                                }
                                mainActivity.startActivity(bannaIntent);
                                bannaResult = Boolean.TRUE;
                            }
                        } catch (Throwable th) {
                            bannaResult = new Failure(th);
                        }
                        methodResult.success(bannaResult instanceof Failure ? Boolean.FALSE : bannaResult);
                        return;
                    case "openPanel":
                        ShortcutsBridge shortcutsBridge7 = mainActivity.shortcutsBridge;
                        Object panelResult = Boolean.FALSE;
                        if (shortcutsBridge7 != null) {
                            String kind = (String) methodCall.argument("kind");
                            if (kind != null) {
                                try {
                                    Intent panelIntent;
                                    // Each kind maps to one system screen. The volume and internet
                                    // kinds use the settings panel intents from API 29 and full
                                    // settings screens below that. An unknown kind leaves
                                    // panelIntent null, and the answer stays false.
                                    switch (kind) {
                                        case "badges":
                                            panelIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                            break;
                                        case "volume":
                                            panelIntent = Build.VERSION.SDK_INT >= 29 ? new Intent("android.settings.panel.action.VOLUME") : new Intent("android.settings.SOUND_SETTINGS");
                                            break;
                                        case "battery":
                                            panelIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                                            break;
                                        case "alarm":
                                            panelIntent = new Intent("android.intent.action.SHOW_ALARMS");
                                            break;
                                        case "internet":
                                            panelIntent = Build.VERSION.SDK_INT >= 29 ? new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY") : new Intent("android.settings.WIFI_SETTINGS");
                                            break;
                                        case "display":
                                            panelIntent = new Intent("android.settings.DISPLAY_SETTINGS");
                                            break;
                                        case "bluetooth":
                                            panelIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                                            break;
                                        default:
                                            panelIntent = null;
                                            break;
                                    }
                                    if (panelIntent != null) {
                                        // Started through the bridge's activity, so without a
                                        // bridge every kind answers false, even those that need
                                        // nothing from it.
                                        shortcutsBridge7.activity.startActivity(panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        panelResult = Boolean.TRUE;
                                    }
                                } catch (Throwable th) {
                                    panelResult = new Failure(th);
                                }
                            }
                        }
                        // A missing kind, no bridge, an unknown kind or a start failure all answer
                        // false; only a started screen answers true.
                        methodResult.success(panelResult instanceof Failure ? Boolean.FALSE : panelResult);
                        return;
                    case "expandNotifications":
                        try {
                            Object systemService = mainActivity.getSystemService("statusbar");
                            // The same reflective pattern as expandQuickSettings: every failure is
                            // swallowed, and null is answered either way.
                            systemService.getClass().getMethod("expandNotificationsPanel", new Class[0]).invoke(systemService, new Object[0]);
                        } catch (Throwable ignored) {
                        }
                        methodResult.success(null);
                        return;
                    case "pickBackup":
                        // Only one pick can be pending. An earlier waiting caller gets null before
                        // its slot is taken, so it is not left waiting.
                        MethodResult previousPick = mainActivity.pendingPick;
                        if (previousPick != null)
                            previousPick.success(null);
                        mainActivity.pendingPick = methodResult;
                        Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/json", "text/plain", "application/octet-stream"});
                        Object pickResult;
                        try {
                            // Request code 51. The chosen document reaches the caller later
                            // through the pendingPick slot.
                            mainActivity.startActivityForResult(pickIntent, 51);
                            pickResult = notSet;
                        } catch (Throwable th) {
                            pickResult = new Failure(th);
                        }
                        // If the picker could not be started, the slot is cleared and null is
                        // answered at once, so no later result can answer this call a second time.
                        if (ResultKt.exceptionOrNull(pickResult) != null) {
                            mainActivity.pendingPick = null;
                            methodResult.success(null);
                        }
                        return;
                    case "widgetProviders":
                        // ContentTask gets the whole methodCall, so it reads its own arguments on
                        // the executor and answers methodResult.
                        mainActivity.executor.execute(new ContentTask(mainActivity, methodCall, methodResult, 0));
                        return;
                    default:
                        // Names not handled above get notImplemented.
                        methodResult.notImplemented();
                        return;
                }
        }
    }

    // checked exception'ları sarmadan yeniden fırlatır
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable leaves unchanged, checked or not.
        // The declared return type lets callers write "throw sneakyThrow(e)", and that return is
        // never reached.
        throw (T) thrown;
    }
}
