/*
 * Builds a Flutter platform view that shows a hosted app widget. createWidgetView reads id, w and
 * h from the creation arguments and takes the provider info from the helper's AppWidgetManager. It
 * creates the host view through the helper's AppWidgetHost, sets its size and wraps it in a
 * WidgetPlatformView.
 */
package shortcuts;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;

import app.widget.WidgetHelper;

import codec.StandardCodec;

import common.Closer;

import java.util.Map;

public final class WidgetViewFactory {

    public final WidgetHelper widgets;

    public final StandardCodec codec;

    public WidgetViewFactory(WidgetHelper widgetHelper) {
        this.widgets = widgetHelper;
        this.codec = StandardCodec.INSTANCE;
    }

    /**
     * args must be a map with numeric id, w and h entries, otherwise this throws. The view is
     * built on widgetHelper.target.
     */
    public final WidgetPlatformView createWidgetView(Context context, Object args) {
        Map params = (Map) args;
        int widgetId = ((Number) params.get("id")).intValue();
        WidgetHelper widgetHelper = this.widgets;
        Activity activity = (Activity) widgetHelper.target;
        // intValue truncates fractional numbers, so a w of 120.7 becomes 120.
        int width = ((Number) params.get("w")).intValue();
        int height = ((Number) params.get("h")).intValue();
        int sdkInt = Build.VERSION.SDK_INT;
        // widgetHelper.bridge must be an AppWidgetManager and slot an AppWidgetHost; otherwise
        // these casts throw ClassCastException.
        AppWidgetProviderInfo appWidgetInfo = ((AppWidgetManager) widgetHelper.bridge).getAppWidgetInfo(widgetId);
        AppWidgetHostView appWidgetHostView = ((AppWidgetHost) widgetHelper.slot).createView(activity, widgetId, appWidgetInfo);
        try {
            // From API 31 on the size is passed as a list of sizes
            if (sdkInt >= 31) {
                appWidgetHostView.updateAppWidgetSize(new Bundle(), Closer.singletonList(new SizeF(width, height)));
            } else {
                // Passing the same width and height as both minimum and maximum pins the widget to
                // one size.
                appWidgetHostView.updateAppWidgetSize(null, width, height, width, height);
            }
        } catch (Throwable ignored) {
        }
        // A failed size update is swallowed above, so the view is still returned without the
        // requested size.
        return new WidgetPlatformView(appWidgetHostView);
    }
}
