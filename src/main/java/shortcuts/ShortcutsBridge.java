/*
 * Serves the launcher activity with data from the system. It reads battery level and charging
 * state, lists and draws an app's launcher shortcuts, and tracks the torch. The constructor picks
 * the first camera that reports a flash and registers TorchCallbackImpl for it. That callback then
 * writes torchEnabled and notifies torchListener. getShortcuts filters, sorts and trims the
 * shortcuts before shortcutIconPng turns each one's icon into PNG bytes.
 */
package shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import app.banna.launcher.MainActivity;
import app.functions.Function;

import common.Closer;
import common.CollectionUtils;
import common.Lists;
import compat.ShortcutCompat;
import util.FileUtils;
import util.MapUtils;
import core.Failure;
import core.MapEntry;
import functions.UnaryFunction;
import ordering.FunctionComparator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ShortcutsBridge {
    public final MainActivity activity;

    public final LauncherApps launcherApps;
    public final CameraManager cameraManager;
    public final TorchCallbackImpl torchCallback;
    /**
     * The first camera whose flash-available value equals Boolean.TRUE; null when there is none or
     * the lookup threw.
     */
    public final String torchCameraId;
    /**
     * Starts false and is updated only when TorchCallbackImpl reports a change for torchCameraId.
     */
    public boolean torchEnabled;
    /**
     * Optional; when set, it receives each new torch state after torchEnabled is written.
     */
    public UnaryFunction torchListener;

    public ShortcutsBridge(MainActivity activity) {

        this.activity = activity;
        this.launcherApps = activity.
                getSystemService(LauncherApps.class);

        this.cameraManager =
                activity.getSystemService(CameraManager.class);

        this.torchCallback = new TorchCallbackImpl(this);

        String found;

        try {
            String[] cameraIdList = this.cameraManager.getCameraIdList();

            if (cameraIdList == null)
                throw new NullPointerException();

            int i = 0;
            found = null;

            // The search stops at the first camera with a flash, so with several cameras the
            // earliest id in the list wins.
            while (i < cameraIdList.length) {
                String cameraId = cameraIdList[i];
                i++;
                CameraCharacteristics chars = this.cameraManager.getCameraCharacteristics(cameraId);
                Object flashAvail = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

                if (FileUtils.areEqual(flashAvail, Boolean.TRUE)) {
                    found = cameraId;
                    break;
                }
            }
        } catch (Throwable e) {

            // Any camera failure leaves no torch camera, and no callback is registered, instead of
            // failing construction.
            found = null;
        }

        String torchCameraId = found;
        this.torchCameraId = torchCameraId;

        if (torchCameraId != null) {
            try {
                // With a null handler, callbacks arrive on the looper of the thread that builds
                // this bridge; a failed registration is ignored.
                this.cameraManager.registerTorchCallback(this.torchCallback, null);
            } catch (Throwable ignored) {}
        }
    }

    public final Map getBatteryInfo() {
        Integer percent = null;
        int level = -1;
        int scale = 100;
        int status = -1;

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Context context = this.activity;

        // Registering a null receiver returns the last sticky battery broadcast and registers
        // nothing, so there is nothing to unregister.
        Intent intent = context.registerReceiver(null, filter);

        if (intent != null) {
            level = intent.getIntExtra("level", -1);
        }
        if (intent != null) {
            scale = intent.getIntExtra("scale", 100);
        }
        if (intent != null) {
            status = intent.getIntExtra("status", -1);
        }

        // The percentage stays null when the level is missing (-1) or the scale is not positive,
        // which also avoids dividing by zero.
        if (level >= 0 && scale > 0) {
            // Integer division truncates: level 57 on scale 200 gives 28.
            percent = level * 100 / scale;
        }

        // A full battery counts as charging as well.
        boolean current = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        MapEntry[] entries = new MapEntry[2];

        entries[0] = new MapEntry("level", percent);

        entries[1] = new MapEntry("charging", current);

        return MapUtils.mapOf(entries);
    }

    /**
     * Returns null when the system gives no icon drawable for the shortcut; otherwise the drawable
     * is stretched to a sizePx square and encoded as PNG.
     */
    public final byte[] shortcutIconPng(ShortcutInfo shortcut, int sizePx) throws IOException {
        Resources res = this.activity.getResources();

        DisplayMetrics metrics = res.getDisplayMetrics();

        int densityDpi = metrics.densityDpi;

        android.graphics.drawable.Drawable drawable =
                this.launcherApps.getShortcutIconDrawable(shortcut, densityDpi);

        if (drawable == null) {
            return null;
        }

        Bitmap bitmap =
                Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            throw new NullPointerException();
        }

        drawable.setBounds(0, 0, sizePx, sizePx);

        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] png;
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            png = stream.toByteArray();
        } catch (Throwable e) {
            util.Closer.closeFinally(stream, e);
            throw e;
        }
        stream.close();
        return png;
    }

    /**
     * Returns at most four maps with "id", "label" and "icon" for the given package's shortcuts
     * for the current user. The list is empty below API 25, without shortcut host permission, or
     * when the query fails.
     */
    public final List getShortcuts(String packageName, int iconSizePx) {
        if (Build.VERSION.SDK_INT < 25) {
            return Lists.EMPTY;
        }

        LauncherApps shortcutManager = this.launcherApps;

        // Shortcut queries are allowed only while this app holds shortcut host permission, which
        // the system gives to the default launcher.
        if (!shortcutManager.hasShortcutHostPermission()) {
            return Lists.EMPTY;
        }

        LauncherApps.ShortcutQuery query =
                ShortcutCompat.matchAllKinds(ShortcutCompat.newQuery().setPackage(packageName));

        Object queryResult;
        try {
            queryResult = this.launcherApps
                    .getShortcuts(query, Process.myUserHandle());
        } catch (Throwable e) {
            queryResult = new Failure(e);
        }

        // A thrown query and a null result both end up as an empty list.
        Object shortcuts = queryResult instanceof Failure ? null : queryResult;

        if (shortcuts == null) {
            return Lists.EMPTY;
        }

        List filtered = new ArrayList();

        Iterator iterator = ((Iterable) shortcuts).iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            ShortcutInfo info = (ShortcutInfo) element;

            // Disabled shortcuts are dropped, and so is a shortcut that is only pinned, being
            // neither dynamic nor from the manifest.
            if (info.isEnabled() && (info.isDynamic() || info.isDeclaredInManifest())) {
                filtered.add(element);
            }
        }

        // Key order is manifest-declared first, then rank.
        Function[] sortKeys = new Function[]{new ShortcutSortKey(0),
                new ShortcutSortKey(1)};
        Comparator sorter = new FunctionComparator(sortKeys);
        List sorted = CollectionUtils.sortedWith(filtered, sorter);

        // With more than four, the first four are kept; with four or fewer, all are kept, in
        // sorted order either way.
        int limit = 4;
        Iterable<ShortcutInfo> targets;
        if (limit < sorted.size()) {
            ArrayList take = new ArrayList(limit);
            int n = 0;
            Iterator it = sorted.iterator();

            while (it.hasNext()) {
                take.add(it.next());

                if (++n == limit) {
                    break;
                }
            }
            int size = take.size();
            if (size == 0) {
                targets = Lists.EMPTY;
            } else if (size == 1) {
                targets = Closer.singletonList(take.get(0));
            } else {
                targets = take;
            }
        } else {
            targets = sorted;
        }

        ArrayList results = new ArrayList();

        iterator = targets.iterator();

        while (iterator.hasNext()) {
            ShortcutInfo info = (ShortcutInfo) iterator.next();

            MapEntry[] entries = new MapEntry[3];

            String id = info.getId();
            entries[0] = new MapEntry("id", id);

            String finalLabel = null;

            // Try short label
            CharSequence shortLabel = info.getShortLabel();
            if (shortLabel != null) {
                finalLabel = shortLabel.toString();
            }

            // Fallback to long label
            if (finalLabel == null) {
                CharSequence longLabel = info.getLongLabel();
                if (longLabel != null) {
                    finalLabel = longLabel.toString();
                }
            }

            // Fallback to shortcut ID
            if (finalLabel == null) {
                finalLabel = info.getId();
            }

            entries[1] = new MapEntry("label", finalLabel);

            Object iconResult;
            try {
                iconResult = this.shortcutIconPng(info, iconSizePx);
            } catch (Throwable e) {
                iconResult = new Failure(e);
            }
            // An icon that fails to render gives a null "icon" but keeps the shortcut in the
            // results.
            Object icon = iconResult instanceof Failure ? null : iconResult;
            entries[2] = new MapEntry("icon", icon);

            results.add(MapUtils.mapOf(entries));
        }

        return results;
    }
}
