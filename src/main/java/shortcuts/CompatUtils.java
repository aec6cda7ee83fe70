/*
 * Static helpers that return the named sRGB ColorSpace and mark a HostView as not important for
 * autofill.
 */
package shortcuts;

import android.graphics.ColorSpace;
import android.view.View;

import views.HostView;

public abstract class CompatUtils {
    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void disableAutofill(HostView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
