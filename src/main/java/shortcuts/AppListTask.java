/*
 * Runs one of two background queries for a MainActivity and answers a MethodResult through a
 * ResultDispatcher posted to activity.mainHandler, not from run itself. Mode 0 asks the package
 * manager for activities matching MAIN with the LAUNCHER category and drops those of this app's
 * own package. It turns each remaining entry into a map with package, activity and label keys,
 * sorts them with ShortcutLabelComparator(1) and answers with tag 1. Any other mode asks
 * activity.icons for its icon packages and answers with tag 2, using Lists.EMPTY if that fails.
 */
package shortcuts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.banna.launcher.MainActivity;

import app.widget.MethodResult;

import collections.CollectionSizes;
import common.CollectionUtils;
import common.Lists;

import core.Failure;
import core.MapEntry;

import util.FileUtils;
import util.MapUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppListTask implements Runnable {

    /**
     * 0 selects the launcher app list; every other value selects the icon package list.
     */
    public final int mode;

    public final MainActivity activity;

    public final MethodResult callback;

    public AppListTask(MainActivity activity, MethodResult methodResult, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = methodResult;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MethodResult methodResult = this.callback;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Throws NullPointerException at once if activity is null. Mode 0 has no try, so
                // an exception from the package manager leaves run without answering the callback.
                activity.getClass();
                Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                PackageManager packageManager = activity.getPackageManager();
                Iterable<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                // Launchable activities of every app except this launcher
                ArrayList otherApps = new ArrayList();
                for (Object candidate : resolveInfos) {
                    // Compared by package name, so every launcher entry of this app is skipped,
                    // not just the current activity.
                    if (!FileUtils.areEqual(((ResolveInfo) candidate).activityInfo.packageName, activity.getPackageName())) {
                        otherApps.add(candidate);
                    }
                }
                ArrayList apps = new ArrayList(CollectionSizes.sizeOrDefault(otherApps));
                int size = otherApps.size();
                for (int index = 0; index < size; index++) {
                    ResolveInfo resolveInfo = (ResolveInfo) otherApps.get(index);
                    apps.add(MapUtils.mapOf(new MapEntry("package", resolveInfo.activityInfo.packageName), new MapEntry("activity", resolveInfo.activityInfo.name), new MapEntry("label", resolveInfo.loadLabel(activity.getPackageManager()).toString())));
                }
                List sortedApps = CollectionUtils.sortedWith(apps, new ShortcutLabelComparator(1));
                activity.mainHandler.post(new ResultDispatcher(methodResult, sortedApps, 1));
                return;
            default:
                Object result;
                try {
                    IconResolver iconResolver = activity.icons;
                    // An exception is raised inside the try whether or not throwUninitialized
                    // returns, so a missing resolver is answered with Lists.EMPTY like any other
                    // failure.
                    if (iconResolver == null) {
                        FileUtils.throwUninitialized("icons");
                        throw null;
                    }
                    result = iconResolver.getIconPackages();
                } catch (Throwable error) {
                    result = new Failure(error);
                }
                List iconPackages = (List) (result instanceof Failure ? Lists.EMPTY : result);
                activity.mainHandler.post(new ResultDispatcher(methodResult, iconPackages, 2));
                return;
        }
    }
}
