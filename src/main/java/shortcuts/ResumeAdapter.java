/*
 * Function adapter that ignores the value of its Boolean argument and triggers a badge refresh
 * through the main handler.
 */
package shortcuts;

import app.banna.launcher.MainActivity;

import core.NotSet;

import functions.UnaryFunction;

public final class ResumeAdapter implements UnaryFunction {

    public final MainActivity activity;

    public ResumeAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * value must be a non-null Boolean, or the cast and null check throw before anything is
     * posted.
     */
    @Override
    public final Object invoke(Object value) {
        ((Boolean) value).getClass();
        MainActivity mainActivity = this.activity;
        // Posts BadgeRefreshTask kind 1 and returns NotSet.INSTANCE.
        mainActivity.mainHandler.post(new BadgeRefreshTask(mainActivity, 1));
        return NotSet.INSTANCE;
    }
}
