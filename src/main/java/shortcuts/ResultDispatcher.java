/*
 * Hands a list to MethodResult.success when run, so background tasks can answer through
 * activity.mainHandler.
 */
package shortcuts;

import app.widget.MethodResult;

import java.util.List;

public final class ResultDispatcher implements Runnable {

    public final int tag;

    public final MethodResult callback;

    public final List result;

    public ResultDispatcher(MethodResult methodResult, List list, int tag) {
        this.tag = tag;
        this.callback = methodResult;
        this.result = list;
    }

    @Override
    public final void run() {
        int tag = this.tag;
        List list = this.result;
        MethodResult methodResult = this.callback;
        // Every tag makes the same call. The tags used are 0 for widget providers, 1 for the app
        // list, 2 for icon packages and 3 for shortcuts.
        switch (tag) {
            case 0:
                methodResult.success(list);
                return;
            case 1:
                methodResult.success(list);
                return;
            case 2:
                methodResult.success(list);
                return;
            default:
                methodResult.success(list);
                return;
        }
    }
}
