/*
 * Delivers a fixed boolean to a MethodResult when run; WallpaperTask posts it to hand back its
 * outcome through mainHandler.
 */
package shortcuts;

import app.widget.MethodResult;

public final class BooleanResultTask implements Runnable {

    public final MethodResult callback;

    public final boolean value;

    public BooleanResultTask(MethodResult methodResult, boolean value) {
        this.callback = methodResult;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.success(this.value);
    }
}
