/*
 * Keeps a per-package count of active notifications. Connecting, a posted notification and a
 * removed notification each rebuild the map from getActiveNotifications, publish it in the static
 * badgeCounts and invoke the static listener. Disconnecting resets badgeCounts to Empty.INSTANCE
 * and also invokes the listener.
 */
package app.banna.launcher;

import util.NullChecks;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import mapped.MutableMapMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import core.Failure;

import stdlib.Empty;

import mutable.MutableEntryMarker;

import shortcuts.VoidCallbackAdapter;

import util.BadgeCount;

/**
 * Reads the set of active notifications and exposes a per-package notification
 * count.
 */
public final class BadgeService extends NotificationListenerService {

    /** Counts keyed by package name. Empty while the listener is disconnected. */
    public static volatile Object badgeCounts = Empty.INSTANCE;
    /**
     * MainActivity sets this in onCreate and clears it in onDestroy. While it is null, refreshes
     * are published without notifying anyone.
     */
    public static volatile VoidCallbackAdapter listener;

    public final void refreshBadges() {
        Object active;
        try {
            active = getActiveNotifications();
        } catch (Throwable th) {
            active = new Failure(th);
        }
        // A failed getActiveNotifications becomes null here, so the refresh is skipped and the
        // previous badgeCounts stays in place.
        StatusBarNotification[] notifications = (StatusBarNotification[]) (active instanceof Failure ? null : active);
        if (notifications != null) {
            ArrayList clearable = new ArrayList();
            for (StatusBarNotification sbn : notifications) {
                // Only clearable notifications that are not group summaries are counted.
                if (sbn.isClearable() && (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                    clearable.add(sbn);
                }
            }
            Iterator iterator2 = clearable.iterator();
            Map counts = new LinkedHashMap();
            while (iterator2.hasNext()) {
                StatusBarNotification sbn2 = (StatusBarNotification) iterator2.next();
                String pkg = sbn2.getPackageName();
                Object next = counts.get(pkg);
                // get returns null both for an absent key and for a null value, so containsKey
                // decides whether this package is new. Example: three counted notifications from
                // one package and one from another give counts 3 and 1, in first-seen order.
                if (next == null && !counts.containsKey(pkg)) {
                    next = new BadgeCount();
                }
                BadgeCount count = (BadgeCount) next;
                count.count++;
                counts.put(pkg, count);
            }
            Iterator iterator3 = counts.entrySet().iterator();
            while (iterator3.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator3.next();
                Object value = ((BadgeCount) entry.getValue()).count;
                if (!(entry instanceof MutableMapMarker) || (entry instanceof MutableEntryMarker)) {
                    // Each BadgeCount is replaced by its count. Setting values through entries is
                    // allowed during iteration, so the published map holds numbers.
                    entry.setValue(value);
                } else {
                    NullChecks.throwCast(entry, "kotlin.collections.MutableMap.MutableEntry");
                    throw null;
                }
            }
            if (counts instanceof MutableMapMarker) {
                NullChecks.throwCast(counts, "kotlin.collections.MutableMap");
                throw null;
            }
            badgeCounts = counts;
            // The listener is read once into a local, so a concurrent clear cannot null it between
            // the check and the call.
            VoidCallbackAdapter helper = listener;
            if (helper != null) {
                helper.invoke();
            }
        }
    }

    @Override
    public final void onListenerConnected() {
        refreshBadges();
    }

    @Override
    public final void onListenerDisconnected() {
        badgeCounts = Empty.INSTANCE;
        VoidCallbackAdapter helper = listener;
        if (helper != null) {
            helper.invoke();
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        refreshBadges();
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        refreshBadges();
    }
}
