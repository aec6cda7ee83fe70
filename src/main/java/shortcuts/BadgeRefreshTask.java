/*
 * Sends one event with no arguments through the activity's eventSink: "badgesChanged" for kind 0
 * and "torchChanged" for any other kind. The sink is read when run executes, and nothing is sent
 * if it is null at that moment.
 */
package shortcuts;

import app.banna.launcher.MainActivity;

import channel.EventSink;

public final class BadgeRefreshTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public BadgeRefreshTask(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EventSink sink = this.activity.eventSink;
                if (sink != null) {
                    sink.send("badgesChanged", null, null);
                }
                return;
            default:
                EventSink sink2 = this.activity.eventSink;
                if (sink2 != null) {
                    sink2.send("torchChanged", null, null);
                }
                return;
        }
    }
}
