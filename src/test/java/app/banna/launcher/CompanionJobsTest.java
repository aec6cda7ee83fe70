/*
 * Tests the companion-app jobs played from the Dart side through the activity's channel: finding,
 * opening and version-checking the companion package, reading its summary from a content provider,
 * opening https links and settings panels, expanding the shade, and sharing and picking the layout
 * backup. Every test calls start first. It then stages platform state through Robolectric shadows
 * (installed packages, a stub provider, a recording status bar service, activity results) and
 * checks the answers, the started intents and the events. Each check pops started intents, so it
 * sees only the intent its own call produced.
 */
package app.banna.launcher;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import com.android.internal.statusbar.IStatusBarService;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class CompanionJobsTest extends LauncherTestBase {
    /**
     * The companion's package name. The summary provider authority used below begins with it.
     */
    private static final String BANNA = "app.banna.mobile";

    /**
     * A stub provider whose every query answers the cursor a test assigns, or null before one is
     * set. Inserts, deletes and updates do nothing.
     */
    public static class Summary extends ContentProvider {
        MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds a cursor from comma-separated column names with at most one row. With no row values
     * it stays empty, which the no-row case needs.
     */
    private static MatrixCursor rows(String columns, Object... row) {
        MatrixCursor cursor = new MatrixCursor(columns.split(","));
        if (row.length > 0) {
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Pops the next activity started by the test activity, or null when none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void findsOpensAndSummarisesTheCompanionApp() throws Exception {
        start();
        // Before the package is installed, the companion is reported missing.
        assertEquals(false, call("isBannaInstalled"));
        PackageInfo banna = new PackageInfo();
        banna.packageName = BANNA;
        // The version code is above the int range (3_000_000_005 exceeds 2_147_483_647), so
        // packageVersion must answer it as a long.
        banna.setLongVersionCode(3_000_000_005L);
        var pm = shadowOf(activity.getPackageManager());
        pm.installPackage(banna);
        // The package, its activity and a MAIN plus LAUNCHER filter together make the companion
        // count as installed and openable.
        ComponentName main = new ComponentName(BANNA, BANNA + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertEquals(true, call("isBannaInstalled"));
        // The target argument reaches the companion as the banna_open extra of the launch intent.
        assertEquals(true, call("openBanna", "target", "mail"));
        Intent open = started();
        assertEquals(main, open.getComponent());
        assertEquals("mail", open.getStringExtra("banna_open"));
        assertEquals(3_000_000_005L, call("packageVersion", "package", BANNA));
        // Registers the stub under the summary authority with one row. Columns in snake case come
        // back as camel-case keys, and signed_in 1 becomes true.
        Robolectric.setupContentProvider(Summary.class, "app.banna.mobile.summary").cursor = rows(
                "signed_in,address,unread_mail,unread_notifications,pending,details", 1, "a@b.c", 3, 4, 5, "d");
        assertEquals(Map.of("signedIn", true, "address", "a@b.c", "unreadMail", 3, "unreadNotifications", 4,
                "pending", 5, "details", "d"), call("summary"));
        // After the main looper runs the receiver, a summary-changed broadcast turns into exactly
        // one summaryChanged event.
        activity.sendBroadcast(new Intent("app.banna.SUMMARY_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("summaryChanged"), eventNames());
    }

    @Test
    public void companionCallsWithoutTheAppOrItsRows() throws Exception {
        start();
        // Without the companion, openBanna answers false. packageVersion answers null for a
        // missing package and also with no argument, and summary answers null while no provider
        // exists.
        assertEquals(false, call("openBanna"));
        assertNull(call("packageVersion", "package", BANNA));
        assertNull(call("packageVersion"));
        assertNull(call("summary"));
        Summary provider = Robolectric.setupContentProvider(Summary.class, "app.banna.mobile.summary");
        String columns = "signed_in,address,unread_mail,unread_notifications,pending";
        // signed_in 2 still gives false, so only 1 counts as signed in. A missing details column
        // is answered as a null value under its key, and the cursor is closed afterwards.
        provider.cursor = rows(columns, 2, "a", 0, 0, 0);
        Map<?, ?> summary = (Map<?, ?>) call("summary");
        assertEquals(false, summary.get("signedIn"));
        assertTrue(summary.containsKey("details") && summary.get("details") == null);
        assertTrue(provider.cursor.isClosed());
        // An empty cursor answers null.
        provider.cursor = rows(columns);
        assertNull(call("summary"));
        // A row without the pending column answers null, and the cursor is still closed on that
        // path.
        provider.cursor = rows("signed_in,address,unread_mail,unread_notifications", 1, "a", 0, 0);
        assertNull(call("summary"));
        assertTrue(provider.cursor.isClosed());
    }

    @Test
    public void opensHttpsLinksOnly() throws Exception {
        start();
        // Only an https link opens a view intent. An http link or a missing url answers false and
        // starts nothing.
        assertEquals(true, call("openUrl", "url", "https://banna.app/x"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://banna.app/x", view.getDataString());
        assertEquals(false, call("openUrl", "url", "http://banna.app/x"));
        assertEquals(false, call("openUrl"));
        assertNull(started());
    }

    @Test
    public void opensEachPanelAndPullsDownTheShade() throws Exception {
        start();
        // Each kind maps to one action, checked in this order. An unknown kind, or no kind at all,
        // answers false and starts nothing.
        String[] kinds = {"badges", "volume", "battery", "alarm", "internet", "display", "bluetooth"};
        List<String> actions = new ArrayList<>();
        for (String kind : kinds) {
            assertEquals(true, call("openPanel", "kind", kind));
            actions.add(started().getAction());
        }
        assertEquals(List.of("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", "android.settings.panel.action.VOLUME",
                Intent.ACTION_POWER_USAGE_SUMMARY, "android.intent.action.SHOW_ALARMS",
                "android.settings.panel.action.INTERNET_CONNECTIVITY", "android.settings.DISPLAY_SETTINGS",
                "android.settings.BLUETOOTH_SETTINGS"), actions);
        assertEquals(false, call("openPanel", "kind", "wifi"));
        assertEquals(false, call("openPanel"));
        assertNull(started());
        // Swaps the status bar manager's service field for a recorder that collects called method
        // names. This shows that each expand call reaches its own panel method and answers null.
        Object statusBar = activity.getSystemService("statusbar");
        Field service = statusBar.getClass().getDeclaredField("mService");
        service.setAccessible(true);
        List<String> calls = new ArrayList<>();
        service.set(statusBar, WidgetJobsTest.recorder(IStatusBarService.class, calls, null));
        assertNull(call("expandNotifications"));
        assertNull(call("expandQuickSettings"));
        assertEquals(List.of("expandNotificationsPanel", "expandSettingsPanel"), calls);
    }

    @Test
    public void sharesTheLayoutAndPicksItBack() throws Exception {
        start();
        // 5000 copies of a character that takes two bytes in UTF-8 make the text about 10 000
        // bytes. The file and the shared stream must both carry that multi-byte text back intact.
        String json = "{\"name\":\"" + "ü".repeat(5000) + "\"}";
        assertEquals(true, call("shareBackup", "json", json, "name", "home.json"));
        // The backup is written to the cache's backup folder under the given name.
        assertEquals(json, Files.readString(new File(activity.getCacheDir(), "backup/home.json").toPath()));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri link = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The share carries a content URI for the cached file under the updates authority, and
        // reading that URI must give back the same text.
        assertEquals(Uri.parse("content://app.banna.launcher.updates/cache/backup/home.json"), link);
        assertEquals(json, new String(read(link), UTF_8));
        // pickBackup stays unanswered until the document picker returns. The test registers a
        // stream for the picked URI and returns an OK result carrying that URI.
        var reply = send("pickBackup");
        var pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be started with request code 51.
        assertEquals(51, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://docs/home.json");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(json.getBytes(UTF_8)));
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(picked));
        assertEquals(json, answer(reply));
    }

    @Test
    public void backupRules() throws Exception {
        start();
        // Without a name, the backup is saved under the default file name checked next.
        assertEquals(true, call("shareBackup", "json", "{}"));
        File old = new File(activity.getCacheDir(), "backup/banna-launcher-yedek.json");
        assertTrue(old.exists());
        // Drains the chooser so that later checks of started see only new intents.
        started();
        // Saving under a new name removes the earlier backup file.
        assertEquals(true, call("shareBackup", "json", "{}", "name", "new.json"));
        assertFalse(old.exists());
        started();
        // A name containing a slash is refused and starts no chooser.
        assertEquals(false, call("shareBackup", "json", "{}", "name", "no/dir.json"));
        assertNull(started());
        // A second pick while one is pending answers the first with null and keeps the second
        // waiting. Two pickers were started, and the cancelled result of the later one answers the
        // second pick with null.
        var first = send("pickBackup");
        var second = send("pickBackup");
        assertNull(answer(first));
        assertFalse(second.answered);
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(answer(second));
        var third = send("pickBackup");
        // An OK result whose intent has no data also answers null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, new Intent());
        assertNull(answer(third));
    }
}
