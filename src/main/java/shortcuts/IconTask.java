/*
 * Renders or loads one activity icon for a MainActivity and posts the outcome to
 * activity.mainHandler as a ValueResultTask. Mode 0 asks activity.icons.renderActivityIcon for a
 * Map and answers with tag 2. Mode 1 asks loadIconFromTheme for a byte array and answers with tag
 * 3. Any failure, including a missing icon resolver, is answered with null.
 */
package shortcuts;

import app.banna.launcher.MainActivity;

import app.widget.MethodResult;

import core.Failure;

import results.ValueResultTask;

import util.FileUtils;

import java.util.Map;

public final class IconTask implements Runnable {

    /**
     * Set only by whichever constructor is used, never passed in directly.
     */
    public final int mode;

    public final MainActivity activity;

    public final String packageName;

    public final String activityName;
    public final int size;
    public final MethodResult callback;

    public final String variant;

    /**
     * Takes size before variant and selects mode 0. The two constructors differ only in this
     * parameter order, so swapping the int and the String picks the other mode.
     */
    public IconTask(MainActivity activity, String packageName, String activityName, int size, String variant, MethodResult methodResult) {
        this.mode = 0;
        this.activity = activity;
        this.packageName = packageName;
        this.activityName = activityName;
        this.size = size;
        this.variant = variant;
        this.callback = methodResult;
    }

    /**
     * Takes variant before size and selects mode 1, the theme icon bytes.
     */
    public IconTask(MainActivity activity, String packageName, String activityName, String variant, int size, MethodResult methodResult) {
        this.mode = 1;
        this.activity = activity;
        this.packageName = packageName;
        this.activityName = activityName;
        this.variant = variant;
        this.size = size;
        this.callback = methodResult;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MethodResult methodResult = this.callback;
        int size = this.size;
        String variant = this.variant;
        String activityName = this.activityName;
        String packageName = this.packageName;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                Object iconResult;
                try {
                    IconResolver iconResolver = activity.icons;
                    // An exception is raised inside the try whether or not throwUninitialized
                    // returns, so a missing resolver is answered with null like any other failure.
                    if (iconResolver == null) {
                        FileUtils.throwUninitialized("icons");
                        throw null;
                    }
                    iconResult = iconResolver.renderActivityIcon(size, packageName, activityName, variant);
                } catch (Throwable error) {
                    iconResult = new Failure(error);
                }
                Map map = (Map) (!(iconResult instanceof Failure) ? iconResult : null);
                activity.mainHandler.post(new ValueResultTask(2, methodResult, map));
                return;
            default:
                Object bytesResult;
                try {
                    IconResolver iconResolver = activity.icons;
                    if (iconResolver == null) {
                        FileUtils.throwUninitialized("icons");
                        throw null;
                    }
                    bytesResult = iconResolver.loadIconFromTheme(size, packageName, activityName, variant);
                } catch (Throwable error) {
                    bytesResult = new Failure(error);
                }
                // A null returned by loadIconFromTheme is not a Failure, so it is passed on as
                // null as well.
                byte[] bytes = (byte[]) (!(bytesResult instanceof Failure) ? bytesResult : null);
                activity.mainHandler.post(new ValueResultTask(3, methodResult, bytes));
                return;
        }
    }
}
