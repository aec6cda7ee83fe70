package shortcuts;

import app.banna.launcher.MainActivity;

import app.widget.MethodResult;

import common.Lists;

import core.Failure;

import java.util.List;

/**
 * Fetches the shortcuts of a package with icons of the given size. The answer is sent with tag 3.
 */
public final class QueryTask implements Runnable {

    public final MainActivity activity;

    public final String packageName;

    public final int iconSize;

    public final MethodResult callback;

    public QueryTask(MainActivity activity, String packageName, int iconSize, MethodResult methodResult) {
        this.activity = activity;
        this.packageName = packageName;
        this.iconSize = iconSize;
        this.callback = methodResult;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        String packageName = this.packageName;
        int iconSize = this.iconSize;
        MethodResult methodResult = this.callback;
        Object result;
        try {
            // shortcutsBridge is not null-checked. A null bridge throws inside the try and is
            // answered as an empty list.
            ShortcutsBridge shortcutsBridge = activity.shortcutsBridge;
            result = shortcutsBridge.getShortcuts(packageName, iconSize);
        } catch (Throwable error) {
            result = new Failure(error);
        }
        // Failures collapse to an empty list, the same as having no shortcuts.
        List shortcuts = (List) (result instanceof Failure ? Lists.EMPTY : result);
        activity.mainHandler.post(new ResultDispatcher(methodResult, shortcuts, 3));
    }
}
