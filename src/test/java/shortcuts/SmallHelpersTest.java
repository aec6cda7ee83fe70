/*
 * Covers small helpers. ThrowHelper's throwing methods each build their message by concatenating
 * their arguments. The file also covers ThrowHelper.isFocused, WidgetHelper's conditional logging
 * and native library path, ContextFunction, LowercaseKeyMapper and CompatUtils. throwsWith checks
 * both the exception type and its exact message.
 */
package shortcuts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorSpace;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import app.banna.guard.ThrowHelper;
import app.context.ContextFunction;
import app.widget.WidgetHelper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
    final Context context = RuntimeEnvironment.getApplication();

    private static void throwsWith(Class<? extends Throwable> type, String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    @Test
    public void throwHelpersThrowTheirBuiltMessages() {
        throwsWith(IllegalArgumentException.class, "3", () -> ThrowHelper.throwIllegalArgument(3));
        // A null argument ends in NullPointerException rather than the usual
        // IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> ThrowHelper.throwIllegalArgument(null));
        // The value comes first and the prefix second, yet the message puts the prefix first:
        // "missing: " + 3.
        throwsWith(IOException.class, "missing: 3", () -> ThrowHelper.throwIoException(3, "missing: "));
        throwsWith(IllegalArgumentException.class, "m", () -> ThrowHelper.throwIllegalArgumentMessage("m"));
        throwsWith(IllegalArgumentException.class, "a1b", () -> ThrowHelper.throwIllegalArgumentFormatted("a", 1, "b"));
        // The pieces are joined in order: "index " + 5 + " of size " + 3 + "" gives "index 5 of
        // size 3".
        throwsWith(IndexOutOfBoundsException.class, "index 5 of size 3",
                () -> ThrowHelper.throwIndexOutOfBounds("index ", 5, " of size ", 3, ""));
        // Here too the second argument is the prefix, so ("f", "no ") gives "no f".
        throwsWith(FileNotFoundException.class, "no f", () -> ThrowHelper.throwFileNotFound("f", "no "));
        throwsWith(IllegalStateException.class, "s", () -> ThrowHelper.throwIllegalState("s"));
        throwsWith(IllegalArgumentException.class, "n2x", () -> ThrowHelper.throwIllegalArgumentNumbered("n", 2, "x"));
        throwsWith(NoSuchFieldException.class, "field x", () -> ThrowHelper.throwNoSuchField("x", "field "));
        throwsWith(RuntimeException.class, "r", () -> ThrowHelper.throwRuntime("r"));
        // Number first, text second, text printed first: (7, "st") gives "st7".
        throwsWith(IllegalStateException.class, "st7", () -> ThrowHelper.throwIllegalStateFormatted(7, "st"));
        throwsWith(IllegalArgumentException.class, "su7", () -> ThrowHelper.throwIllegalArgumentSuffixed(7, "su"));
    }

    @Test
    public void isFocusedFollowsTheViewsFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Button button = new Button(activity);
        parent.addView(button);
        activity.setContentView(parent);
        // The parent does not hold focus itself, yet the result turns true once its child button
        // does. Focus anywhere inside the view therefore counts.
        assertFalse(new ThrowHelper().isFocused(parent));
        button.requestFocus();
        assertTrue(new ThrowHelper().isFocused(parent));
    }

    @Test
    public void logFormattedWritesAUsLineOnlyWithALoader() {
        Locale saved = Locale.getDefault();
        // Under a German default, %.1f would print 1.5 as "1,5". The expected "1.5" shows
        // logFormatted formats with US rules.
        Locale.setDefault(Locale.GERMANY);
        try {
            WidgetHelper helper = new WidgetHelper();
            helper.logFormatted("skipped %d", 1);
            // With no FlutterLoader in state, nothing is logged under the "flutter" tag.
            assertTrue(ShadowLog.getLogsForTag("flutter").isEmpty());
            helper.state = new io.flutter.embedding.engine.loader.FlutterLoader() {};
            helper.logFormatted("%s took %.1f ms", "load", 1.5);
            assertEquals("load took 1.5 ms", ShadowLog.getLogsForTag("flutter").get(0).msg);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void nativeLibFileIsInTheLibFolder() {
        File file = new WidgetHelper().getNativeLibFile(context);
        assertEquals(context.getDir("lib", 0), file.getParentFile());
        // The name comes from System.mapLibraryName, e.g. libflutter.so on Android.
        assertEquals(System.mapLibraryName("flutter"), file.getName());
    }

    @Test
    public void contextFunctionAndKeyMapper() {
        // Any context gives the same NotSet instance, but a null context throws
        // NullPointerException.
        assertSame(core.NotSet.INSTANCE, ContextFunction.instance.invoke(context));
        assertThrows(NullPointerException.class, () -> ContextFunction.instance.invoke(null));

        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            Map<String, String> row = Map.of("app", "MAIL", "label", "INBOX");
            // Index 0 reads the "app" entry and index 1 the "label" entry.
            assertEquals("mail", new LowercaseKeyMapper(0).invoke(row));
            assertEquals("inbox", new LowercaseKeyMapper(1).invoke(row));
        } finally {
            Locale.setDefault(saved);
        }
        // A missing entry gives NullPointerException and a non-string value gives
        // ClassCastException.
        assertThrows(NullPointerException.class, () -> new LowercaseKeyMapper(0).invoke(Collections.emptyMap()));
        assertThrows(ClassCastException.class,
                () -> new LowercaseKeyMapper(1).invoke(Collections.singletonMap("label", 1)));
    }

    @Test
    public void compatUtilsColourSpaceAndAutofill() {
        // Relies on named colour spaces having ids equal to their enum ordinal.
        assertEquals(ColorSpace.Named.SRGB.ordinal(), CompatUtils.srgbColorSpace().getId());
        views.HostView view = new views.HostView(context);
        CompatUtils.disableAutofill(view);
        // disableAutofill must mark the view as not important for autofill.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO, view.getImportantForAutofill());
    }
}
