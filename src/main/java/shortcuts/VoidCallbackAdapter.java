/*
 * No-argument counterpart of ResumeAdapter that differs only in the BadgeRefreshTask kind it
 * posts.
 */
package shortcuts;

import app.banna.launcher.MainActivity;

import core.NotSet;

import functions.NullaryFunction;

public final class VoidCallbackAdapter implements NullaryFunction {

    public final MainActivity activity;

    public VoidCallbackAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Each call posts a new task, so repeated calls queue repeated refreshes.
     */
    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        // Posts BadgeRefreshTask kind 0 through mainHandler and returns NotSet.INSTANCE.
        mainActivity.mainHandler.post(new BadgeRefreshTask(mainActivity, 0));
        return NotSet.INSTANCE;
    }
}
