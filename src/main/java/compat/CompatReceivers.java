package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public final class CompatReceivers {
    private CompatReceivers() {
    }

    /**
     * Registers a receiver for broadcasts from other apps. From API 33 on the platform asks for
     * an exported flag; before it every receiver is exported.
     */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, permission, null);
        }
    }
}
