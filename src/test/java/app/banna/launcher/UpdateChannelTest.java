/*
 * Tests the update channel: remembering which release notes were seen, reporting install state and
 * the updates folder, and handing an APK from that folder to the system installer through a
 * content link.
 */
package app.banna.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UpdateChannelTest extends LauncherTestBase {
    /** Robolectric keeps the install permission in a static field. */
    @After
    public void forbidInstalls() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    private File updates() {
        return new File(start().getCacheDir(), "updates");
    }

    /**
     * Answers the error code when the call failed and the value otherwise, so one string covers
     * both outcomes.
     */
    private String install(String path) throws Exception {
        var reply = start().invokeMethod(MainActivity.UPDATE_CHANNEL, "install", args("path", path));
        answer(reply);
        return reply.errorCode != null ? reply.errorCode : (String) reply.value;
    }

    /**
     * Creates parent folders first; createNewFile leaves an existing file untouched.
     */
    private static File touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void tellsTheVersionAndRemembersTheSeenNotes() throws Exception {
        shadowOf(start().getPackageManager()).setCanRequestPackageInstalls(true);
        // markNotesSeen answers null; info then reports the code as a Long, the install permission
        // and the updates path, and the folder exists afterwards.
        assertNull(callUpdate("markNotesSeen", "versionCode", 12));
        Map<?, ?> info = (Map<?, ?>) callUpdate("info");
        assertEquals(12L, info.get("notesSeenCode"));
        assertEquals(true, info.get("canInstall"));
        assertEquals(updates().getAbsolutePath(), info.get("updatesDir"));
        assertTrue(updates().isDirectory());
        assertEquals(false, callUpdate("takeOpenRequest"));
        // With no versionCode, the stored code goes back to 0.
        callUpdate("markNotesSeen");
        assertEquals(0L, ((Map<?, ?>) callUpdate("info")).get("notesSeenCode"));
    }

    @Test
    public void installsAnApkFromTheUpdatesFolder() throws Exception {
        shadowOf(start().getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = touch(new File(updates(), "new.apk"));
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        assertEquals("started", install(apk.getPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The APK goes out as a content link under the updates authority, with the APK mime type
        // and a read grant, and a reader gets exactly the written bytes.
        assertEquals(Uri.parse("content://app.banna.launcher.updates/cache/updates/new.apk"), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertArrayEquals(new byte[] {'P', 'K', 3, 4}, read(view.getData()));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // cleanup removes the APK but keeps the folder.
        assertNull(callUpdate("cleanup"));
        assertFalse(apk.exists());
        assertTrue(updates().isDirectory());
    }

    @Test
    public void installRules() throws Exception {
        File apk = touch(new File(updates(), "new.apk"));
        // Without the install permission, even a valid file answers needs_permission.
        assertEquals("needs_permission", install(apk.getPath()));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A file outside the folder, in a subfolder, missing, reached through .., or a null path
        // all answer BAD_FILE and start nothing.
        assertEquals("BAD_FILE", install(touch(new File(activity.getCacheDir(), "other.apk")).getPath()));
        assertEquals("BAD_FILE", install(touch(new File(updates(), "sub/new.apk")).getPath()));
        assertEquals("BAD_FILE", install(new File(updates(), "missing.apk").getPath()));
        assertEquals("BAD_FILE", install(updates() + "/../other.apk"));
        assertEquals("BAD_FILE", install(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The permission screen opens on this package's unknown-sources setting.
        assertNull(callUpdate("openInstallPermission"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:app.banna.launcher", settings.getDataString());
    }
}
