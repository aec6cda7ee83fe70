/*
 * Handles broadcasts for a MainActivity and turns them into named events on activity.eventSink.
 * The action fixed at construction picks the event. With 0 it reads battery info through
 * shortcutsBridge and sends batteryChanged only when that info differs from the stored
 * batteryState. With 1 it sends appsChanged, and with any other value summaryChanged. Nothing is
 * sent while eventSink is null.
 */
package shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.banna.launcher.MainActivity;

import events.EventSender;

import java.util.Map;

public final class LauncherReceiver extends BroadcastReceiver {

    public final int action;

    public final MainActivity activity;

    public LauncherReceiver(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int action = this.action;
        // Throws NullPointerException if a null context or intent is passed in.
        context.getClass();
        intent.getClass();
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                ShortcutsBridge shortcutsBridge = mainActivity.shortcutsBridge;
                if (shortcutsBridge != null) {
                    Map<String, Object> batteryInfo = shortcutsBridge.getBatteryInfo();
                    // Notify only when the battery state really changed
                    if (!batteryInfo.equals(mainActivity.batteryState)) {
                        // The state is stored before sending, and even when eventSink is null, so
                        // a repeat broadcast with equal info is skipped. A null batteryState never
                        // equals a map, so the first reading is always treated as a change.
                        mainActivity.batteryState = batteryInfo;
                        EventSender eventSender = mainActivity.eventSink;
                        if (eventSender != null) {
                            eventSender.send("batteryChanged", null, null);
                        }
                    }
                }
                break;
            case 1:
                EventSender appsSender = this.activity.eventSink;
                if (appsSender != null) {
                    appsSender.send("appsChanged", null, null);
                }
                break;
            default:
                EventSender summarySender = this.activity.eventSink;
                if (summarySender != null) {
                    summarySender.send("summaryChanged", null, null);
                }
                break;
        }
    }
}
