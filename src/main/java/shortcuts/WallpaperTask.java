/*
 * Decodes image bytes and sets them as the wallpaper through WallpaperManager in the background,
 * then posts a BooleanResultTask to activity.mainHandler. The answer is true only when
 * shortcutsBridge is present, the bytes decode to a bitmap, and the manager reports wallpapers as
 * both supported and allowed. Every other case, including any exception, is answered with false.
 */
package shortcuts;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.banna.launcher.MainActivity;

import app.widget.MethodResult;

import core.Failure;

import util.FileUtils;

public final class WallpaperTask implements Runnable {

    public final MainActivity activity;

    public final byte[] imageBytes;

    public final String mode;

    public final MethodResult callback;

    public WallpaperTask(MainActivity activity, byte[] imageBytes, String mode, MethodResult methodResult) {
        this.activity = activity;
        this.imageBytes = imageBytes;
        this.mode = mode;
        this.callback = methodResult;
    }

    @Override
    public final void run() {
        byte[] imageBytes = this.imageBytes;
        String mode = this.mode;
        MainActivity activity = this.activity;
        // The bridge is only checked for null here. Its activity field, not this task's activity,
        // is the context given to WallpaperManager.
        ShortcutsBridge shortcutsBridge = activity.shortcutsBridge;
        Object result = Boolean.FALSE;
        if (shortcutsBridge != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (bitmap != null) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(shortcutsBridge.activity);
                    if (wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed()) {
                        // "home" sets the home screen, "lock" the lock screen, anything else both
                        wallpaperManager.setBitmap(bitmap, null, true, FileUtils.areEqual(mode, "home") ? WallpaperManager.FLAG_SYSTEM : FileUtils.areEqual(mode, "lock") ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                        // setBitmap above gets a null crop hint, so the whole bitmap is used, and
                        // true, which allows backup. The bitmap is recycled once setBitmap
                        // returns.
                        bitmap.recycle();
                        result = Boolean.TRUE;
                    }
                }
            } catch (Throwable error) {
                result = new Failure(error);
            }
            // Failures collapse to false so that the Boolean cast below cannot fail.
            if (result instanceof Failure) {
                result = Boolean.FALSE;
            }
        }
        activity.mainHandler.post(new BooleanResultTask(this.callback, ((Boolean) result).booleanValue()));
    }
}
