/*
 * Tests widget binding, configuration, deletion and listing against Robolectric's widget shadows.
 * setUp starts the activity, replaces AppWidgetHost's static service with a proxy that records
 * calls, and installs three providers, one with a configure activity. clearService removes the
 * proxy after each test. Results for the bind screen (request 41), configure (42) and reconfigure
 * (43) are fed back through the activity, and a bind is answered only once its result arrives.
 */
package app.banna.launcher;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.util.SizeF;
import com.android.internal.appwidget.IAppWidgetService;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AppWidgetProviderInfoBuilder;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import shortcuts.WidgetPlatformView;

public class WidgetJobsTest extends LauncherTestBase {
    /**
     * Flattened provider components, in the form the channel takes and returns.
     */
    private static final String PLAIN = "com.z/com.z.Plain", SETUP = "com.z/com.z.Setup";
    /**
     * Recorded service calls, each as name plus second argument, for example deleteAppWidgetId 8.
     */
    private final List<String> calls = new ArrayList<>();
    private ShadowAppWidgetManager widgets;
    private ShadowAppWidgetHost host;

    /** A system service stand-in recording each call's name and second argument. */
    static Object recorder(Class<?> type, List<String> calls, Object answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            calls.add(method.getName() + (a != null && a.length > 1 ? " " + a[1] : ""));
            // Every non-void method answers the same object, so each config intent sender request
            // gets the one built in setUp.
            return method.getReturnType() == void.class ? null : answer;
        });
    }

    /** AppWidgetHost's service, which Robolectric leaves unset. */
    private static Field service() throws Exception {
        Field field = AppWidgetHost.class.getDeclaredField("sService");
        // The field is private and static, so access is opened and it is set with a null target.
        field.setAccessible(true);
        return field;
    }

    private void setUp(boolean allowed) throws Exception {
        start();
        // The proxy answers with an IntentSender from an immutable PendingIntent, which the
        // configure flow then starts.
        service().set(null, recorder(IAppWidgetService.class, calls, PendingIntent.getActivity(activity, 0,
                new Intent("configure"), PendingIntent.FLAG_IMMUTABLE).getIntentSender()));
        widgets = shadowOf(AppWidgetManager.getInstance(activity));
        widgets.setAllowedToBindAppWidgets(allowed);
        // The host shadow lets each test choose the next allocated widget id.
        host = shadowOf((AppWidgetHost) activity.widgetHost.slot);
        // com.a Note is labelled A note; com.z Plain is Clock with minWidth 220; com.z Setup is
        // Big with a configure activity.
        widgets.addInstalledProvider(provider("com.a", "Note", "A note", 0));
        widgets.addInstalledProvider(provider("com.z", "Plain", "Clock", 220));
        AppWidgetProviderInfo setup = provider("com.z", "Setup", "Big", 0);
        setup.configure = new ComponentName("com.z", "Configure");
        widgets.addInstalledProvider(setup);
    }

    @After
    public void clearService() throws Exception {
        // Left set, the recorder would stay in the static field for later tests.
        service().set(null, null);
    }

    private static AppWidgetProviderInfo provider(String pkg, String name, String label, int minWidth) {
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = pkg;
        activityInfo.nonLocalizedLabel = label;
        activityInfo.applicationInfo = new ApplicationInfo();
        AppWidgetProviderInfo info = AppWidgetProviderInfoBuilder.newBuilder().setProviderInfo(activityInfo).build();
        info.provider = new ComponentName(pkg, pkg + "." + name);
        info.minWidth = minWidth;
        return info;
    }

    /** Delivers a result as the platform does; configure screens start through an IntentSender. */
    private void result(int request, int code) {
        shadowOf(activity).internalCallDispatchActivityResult(null, request, code, null);
    }

    @Test
    public void bindsAWidgetAndMakesItsViewAtTheSize() throws Exception {
        setUp(true);
        assertEquals(0, call("bindWidget", "provider", PLAIN));
        assertEquals(true, call("widgetBound", "id", 0));
        // The 200x100 view yields 184x84: 200-16 and 100-16.
        AppWidgetHostView view = ((WidgetPlatformView) activity.createView(MainActivity.WIDGET_VIEW, args("id", 0, "w", 200, "h", 100))).view;
        assertEquals(PLAIN, view.getAppWidgetInfo().provider.flattenToString());
        // Robolectric's view keeps the real id field 0: only widget 0 gets the size, less 8dp padding a side.
        assertEquals(List.of(new SizeF(184, 84)), AppWidgetManager.getInstance(activity).getAppWidgetOptions(0)
                .getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, SizeF.class));
        assertNull(call("deleteWidget", "id", 0));
        // The bind was allowed and made no service call, so the delete is the only recorded call.
        assertEquals(List.of("deleteAppWidgetId 0"), calls);
    }

    @Test
    public void configuresThroughRequest42AndReconfiguresThrough43() throws Exception {
        setUp(true);
        host.setAppWidgetIdToAllocate(7);
        var reply = send("bindWidget", "provider", SETUP);
        // A provider with a configure activity keeps the bind open until a result arrives on
        // request 42.
        assertFalse(reply.answered);
        assertEquals(42, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        result(42, RESULT_OK);
        assertEquals(7, answer(reply));
        // A late cancel on 42 with nothing pending deletes nothing: the only call stays the config
        // sender for 7.
        result(42, RESULT_CANCELED);
        assertEquals(List.of("createAppWidgetConfigIntentSender 7"), calls);
        assertEquals(true, call("widgetHasConfigure", "id", 7));
        assertEquals(true, call("reconfigureWidget", "id", 7));
        assertEquals(43, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        host.setAppWidgetIdToAllocate(8);
        reply = send("bindWidget", "provider", SETUP);
        // Cancelling configure answers null and deletes the allocated id 8.
        result(42, RESULT_CANCELED);
        assertNull(answer(reply));
        assertEquals("deleteAppWidgetId 8", calls.get(calls.size() - 1));
        host.setAppWidgetIdToAllocate(9);
        // Without a configure activity, id 9 is answered at once and cannot be reconfigured; an id
        // never bound reports false.
        assertEquals(9, call("bindWidget", "provider", PLAIN));
        assertEquals(false, call("widgetHasConfigure", "id", 9));
        assertEquals(false, call("reconfigureWidget", "id", 9));
        assertEquals(false, call("widgetBound", "id", 10));
    }

    @Test
    public void asksThroughTheBindScreenWhenBindingIsNotAllowed() throws Exception {
        setUp(false);
        host.setAppWidgetIdToAllocate(5);
        var reply = send("bindWidget", "provider", PLAIN);
        var bind = shadowOf(activity).getNextStartedActivityForResult();
        // When binding is not allowed, the system bind screen starts on request 41 with the
        // allocated id and the provider.
        assertEquals(41, bind.requestCode);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(5, bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(PLAIN, bind.intent.<ComponentName>getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER).flattenToString());
        shadowOf(activity).receiveResult(bind.intent, RESULT_OK, null);
        assertEquals(5, answer(reply));
        host.setAppWidgetIdToAllocate(6);
        reply = send("bindWidget", "provider", PLAIN);
        bind = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the bind screen answers null and deletes id 6.
        shadowOf(activity).receiveResult(bind.intent, RESULT_CANCELED, null);
        assertNull(answer(reply));
        host.setAppWidgetIdToAllocate(11);
        reply = send("bindWidget", "provider", PLAIN);
        host.setAppWidgetIdToAllocate(12);
        // A new bind while one waits answers the older one with null and deletes its id 11; the
        // newer stays open.
        var second = send("bindWidget", "provider", PLAIN);
        assertNull(answer(reply));
        assertFalse(second.answered);
        assertEquals(List.of("deleteAppWidgetId 6", "deleteAppWidgetId 11"), calls);
        // An unknown provider answers null at once and leaves the waiting bind open.
        assertNull(call("bindWidget", "provider", "no provider"));
        assertFalse(second.answered);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void listsProvidersWithPreviewsByAppThenLabel() throws Exception {
        setUp(true);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.z";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = "com.z";
        app.applicationInfo.nonLocalizedLabel = "Alpha";
        shadowOf(activity.getPackageManager()).installPackage(app);
        // At xhdpi with previewPx 16, each preview's longer side is scaled to 16 px.
        List<Map<String, Object>> providers = (List<Map<String, Object>>) call("widgetProviders", "previewPx", 16);
        List<String> order = new ArrayList<>();
        for (Map<String, Object> p : providers) {
            order.add(p.get("app") + "/" + p.get("label"));
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            byte[] png = (byte[]) p.get("preview");
            BitmapFactory.decodeByteArray(png, 0, png.length, size);
            assertEquals(16, Math.max(size.outWidth, size.outHeight));
        }
        // Sorted by app label, then widget label; com.a has no installed package, so its package
        // name is used as the app.
        assertEquals(List.of("Alpha/Big", "Alpha/Clock", "com.a/A note"), order);
        // minWidth comes back in dp: 220 px at xhdpi's density of 2 gives 110.
        assertEquals(110, providers.get(1).get("minWidth"));
        assertEquals(SETUP, providers.get(0).get("provider"));
    }
}
