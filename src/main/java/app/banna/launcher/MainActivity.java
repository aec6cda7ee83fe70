/*
 * Runs the launcher's home screen. onCreate wires the widget helper, two method channels, an event
 * stream, a widget view factory, icon and shortcut helpers, the badge listener and three
 * receivers, and onDestroy undoes these registrations and shuts down the executor. The widget host
 * listens only between onStart and onStop. onActivityResult routes widget request codes to
 * WidgetHelper and content picks to the executor.
 */
package app.banna.launcher;

import compat.CompatReceivers;

import util.FileUtils;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import channel.EventSink;

import app.widget.MethodResult;

import app.widget.WidgetHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.MapEntry;

import core.Failure;

import util.MapUtils;

import util.Closer;

import shortcuts.ShortcutsBridge;
import shortcuts.IconResolver;
import shortcuts.ContentTask;
import shortcuts.ResumeAdapter;
import shortcuts.LauncherReceiver;
import shortcuts.VoidCallbackAdapter;
import shortcuts.PlatformCallHandler;
import shortcuts.WidgetViewFactory;

import activity.BaseActivity;

/**
 * Home screen activity of the launcher.
 */
public final class MainActivity extends BaseActivity {

    public static final String LAUNCHER_CHANNEL = "app.banna.launcher/launcher";
    public static final String UPDATE_CHANNEL = "app.banna.launcher/update";
    public static final String EVENT_CHANNEL = "app.banna.launcher/events";
    public static final String WIDGET_VIEW = "app.banna.launcher/widget";
    /**
     * Passed to the AppWidgetHost built in onCreate.
     */
    public static final int WIDGET_HOST_ID = 1;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two worker threads. Picked content is handed to a ContentTask here, off the main thread, and
     * onDestroy shuts the pool down.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Each receiver is registered in onCreate with its own filter and unregistered in onDestroy.
     */
    public final LauncherReceiver packageReceiver = new LauncherReceiver(this, 1);
    public final LauncherReceiver batteryReceiver = new LauncherReceiver(this, 0);
    public final LauncherReceiver summaryReceiver = new LauncherReceiver(this, 2);
    public Object batteryState;
    /**
     * Holds the result for request code 51. onActivityResult clears it before answering, so each
     * pick is answered at most once.
     */
    public MethodResult pendingPick;
    /**
     * Set by the stream handler on EVENT_CHANNEL. While it is null, homePressed events are
     * dropped.
     */
    public EventSink eventSink;
    public WidgetHelper widgetHost;
    public ShortcutsBridge shortcutsBridge;
    public IconResolver icons;

    public final void refreshDisplayMode() {
        try {
            Display display;
            // Activity.getDisplay exists from API 30. Older releases use the window manager's
            // default display.
            if (Build.VERSION.SDK_INT >= 30) {
                display = getDisplay();
            } else {
                display = getWindowManager().getDefaultDisplay();
            }
            if (display == null) {
                return;
            }
            Display.Mode activeMode = display.getMode();
            Display.Mode[] modes = display.getSupportedModes();
            ArrayList<Display.Mode> sameSize = new ArrayList<>();
            for (Display.Mode element : modes) {
                // Only modes at the active physical resolution are candidates, so the resolution
                // never changes. Example: active 1080x2400 at 60 Hz, with 1080x2400 at 60 and 120
                // Hz and 720x1600 at 90 Hz supported, leaves the 60 and 120 Hz modes.
                if (element.getPhysicalWidth() == activeMode.getPhysicalWidth() && element.getPhysicalHeight() == activeMode.getPhysicalHeight()) {
                    sameSize.add(element);
                }
            }
            // Pick the highest refresh rate available at the current resolution.
            Iterator<Display.Mode> iterator = sameSize.iterator();
            Display.Mode bestMode = null;
            if (iterator.hasNext()) {
                bestMode = iterator.next();
                float maxRate = bestMode.getRefreshRate();
                while (iterator.hasNext()) {
                    Display.Mode element2 = iterator.next();
                    float rate = element2.getRefreshRate();
                    // The comparison is strict, so among equal rates the first mode found is kept.
                    // In the example, 120 replaces 60.
                    if (Float.compare(maxRate, rate) < 0) {
                        bestMode = element2;
                        maxRate = rate;
                    }
                }
            }
            if (bestMode == null) {
                return;
            }
            // Nothing is done when the best mode is already active and already requested, so
            // resume does not rewrite the window attributes each time.
            if (bestMode.getModeId() == activeMode.getModeId() && getWindow().getAttributes().preferredDisplayModeId == bestMode.getModeId()) {
                return;
            }
            Window window = getWindow();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.preferredDisplayModeId = bestMode.getModeId();
            // setAttributes pushes the new preferredDisplayModeId to the window. Any failure in
            // this method is swallowed and leaves the mode as it was.
            window.setAttributes(attrs);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WidgetHelper host = this.widgetHost;
        if (host == null) {
            FileUtils.throwUninitialized("widgets");
            throw null;
        }
        MapEntry state = (MapEntry) host.state;
        // The pending entry's key, the widget id, is what configureWidget receives. The request
        // codes are handled only while a pending state exists.
        int appWidgetId = state == null ? 0 : ((Number) state.key).intValue();
        if (state != null) {
            if (requestCode == 41) {
                // Any result other than RESULT_OK ends the pending operation with
                // finishPending(false).
                if (resultCode == RESULT_OK) {
                    host.configureWidget(appWidgetId);
                } else {
                    host.finishPending(false);
                }
            } else if (requestCode == 42) {
                // Request 42 ends the pending operation and reports success only for RESULT_OK.
                host.finishPending(resultCode == RESULT_OK);
            }
        }
        // Request 51 is handled apart from the widget state, so a content pick completes even when
        // no widget operation is pending.
        if (requestCode == 51) {
            MethodResult pick = this.pendingPick;
            if (pick != null) {
                this.pendingPick = null;
                Uri uri = data != null ? data.getData() : null;
                if (resultCode == RESULT_OK && uri != null) {
                    // A canceled pick or a missing URI answers null at once. Otherwise pick and
                    // the URI go to a ContentTask on the executor.
                    executor.execute(new ContentTask(this, uri, pick, 1));
                } else {
                    pick.success(null);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshDisplayMode();
        WidgetHelper widgets = new WidgetHelper();
        widgets.bridge = AppWidgetManager.getInstance(this);
        widgets.target = this;
        // The helper must be fully set before onStart, which casts slot to AppWidgetHost and stops
        // with an error if widgetHost is still null.
        widgets.slot = new AppWidgetHost(this, WIDGET_HOST_ID);
        this.widgetHost = widgets;
        setMethodCallHandler(UPDATE_CHANNEL, new PlatformCallHandler(this, 0));
        setMethodCallHandler(LAUNCHER_CHANNEL, new PlatformCallHandler(this, 1));
        setStreamHandler(EVENT_CHANNEL, sink -> this.eventSink = (EventSink) sink);
        WidgetViewFactory widgetViews = new WidgetViewFactory(widgets);
        registerViewFactory(WIDGET_VIEW, args -> widgetViews.createWidgetView(this, args));
        this.icons = new IconResolver(this);
        ShortcutsBridge bridge = new ShortcutsBridge(this);
        bridge.torchListener = new ResumeAdapter(this);
        this.shortcutsBridge = bridge;
        // Lets BadgeService call back into this activity after each badge refresh or disconnect.
        BadgeService.listener = new VoidCallbackAdapter(this);
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of these actions.
        packageFilter.addDataScheme("package");
        CompatReceivers.register(this, this.packageReceiver, packageFilter, null);
        CompatReceivers.register(this, this.summaryReceiver, new IntentFilter("app.banna.SUMMARY_CHANGED"), "app.banna.permission.READ_SUMMARY");
    }

    @Override
    public final void onDestroy() {
        // Failures while unregistering are ignored.
        try {
            // Each unregister has its own try, so one failure does not leave the other receivers
            // registered.
            unregisterReceiver(this.packageReceiver);
        } catch (Throwable th) {
        }
        try {
            unregisterReceiver(this.summaryReceiver);
        } catch (Throwable th2) {
        }
        try {
            unregisterReceiver(this.batteryReceiver);
        } catch (Throwable th3) {
        }
        // Cleared so BadgeService stops calling into the destroyed activity.
        BadgeService.listener = null;
        ShortcutsBridge bridge = this.shortcutsBridge;
        if (bridge != null) {
            try {
                bridge.cameraManager.unregisterTorchCallback(bridge.torchCallback);
            } catch (Throwable th4) {
            }
        }
        // shutdown refuses new tasks but lets queued tasks finish.
        this.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the HOME category emit homePressed, and only once the event stream has
        // a sink.
        if (intent.hasCategory("android.intent.category.HOME")) {
            EventSink sink = this.eventSink;
            if (sink != null) {
                sink.send("homePressed", null, null);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshDisplayMode();
    }

    @Override
    public final void onStart() {
        super.onStart();
        WidgetHelper host = this.widgetHost;
        if (host == null) {
            FileUtils.throwUninitialized("widgets");
            throw null;
        }
        // The host receives widget updates only while it listens. onStop stops listening before
        // super.onStop, and failures in either call are ignored.
        try {
            ((AppWidgetHost) host.slot).startListening();
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onStop() {
        WidgetHelper host = this.widgetHost;
        if (host == null) {
            FileUtils.throwUninitialized("widgets");
            throw null;
        }
        try {
            ((AppWidgetHost) host.slot).stopListening();
        } catch (Throwable th) {
        }
        super.onStop();
    }

    public final Map readSummary() {
        Object result;
        try {
            // The provider is queried with no projection or selection. A null cursor gives a null
            // result.
            Cursor cursor = getContentResolver().query(Uri.parse("content://app.banna.mobile.summary"), null, null, null, null);
            if (cursor == null) {
                result = null;
            } else {
                try {
                    // Only the first row is read, and an empty cursor yields null.
                    if (cursor.moveToFirst()) {
                        MapEntry[] pairArr = new MapEntry[6];
                        // signed_in maps to true only when it holds 1. A missing required column
                        // makes getColumnIndexOrThrow throw IllegalArgumentException, which the
                        // outer catch turns into null.
                        pairArr[0] = new MapEntry("signedIn", Boolean.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("signed_in")) == 1));
                        pairArr[1] = new MapEntry("address", cursor.getString(cursor.getColumnIndexOrThrow("address")));
                        pairArr[2] = new MapEntry("unreadMail", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("unread_mail"))));
                        pairArr[3] = new MapEntry("unreadNotifications", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("unread_notifications"))));
                        pairArr[4] = new MapEntry("pending", Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("pending"))));
                        // The details column is optional.
                        Integer detailsIndex = cursor.getColumnIndex("details");
                        // getColumnIndex returns -1 for an absent column. Turning that into null
                        // stores a null details value instead of reading column -1.
                        if (detailsIndex < 0) {
                            detailsIndex = null;
                        }
                        pairArr[5] = new MapEntry("details", detailsIndex != null ? cursor.getString(detailsIndex) : null);
                        result = MapUtils.mapOf(pairArr);
                    } else {
                        result = null;
                    }
                } catch (Throwable error) {
                    // On a read error, Closer.closeFinally is given the cursor and the error, and
                    // the error goes on to the outer catch.
                    try {
                        throw error;
                    } finally {
                        Closer.closeFinally(cursor, error);
                    }
                }
                cursor.close();
            }
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // Failures become null, so callers see the same null for a missing provider, an empty
        // cursor or a read error.
        return (Map) (result instanceof Failure ? null : result);
    }
}
