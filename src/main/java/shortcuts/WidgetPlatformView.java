/*
 * Wraps an AppWidgetHostView so it can be returned as a Flutter PlatformView; it only holds the
 * view.
 */
package shortcuts;

import android.appwidget.AppWidgetHostView;

public final class WidgetPlatformView implements io.flutter.plugin.platform.PlatformView {

    public final AppWidgetHostView view;

    public WidgetPlatformView(AppWidgetHostView appWidgetHostView) {
        this.view = appWidgetHostView;
    }
}
