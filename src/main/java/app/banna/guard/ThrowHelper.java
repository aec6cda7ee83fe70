/*
 * Builds an exception message by appending values to a prefix with a StringBuilder, then throws
 * the exception, so each throw method ends by throwing and never returns normally.
 * throwNoSuchField passes a checked NoSuchFieldException through sneakyThrow, so callers need no
 * throws clause. The class also implements FocusProbe by asking the view whether it holds focus.
 */
package app.banna.guard;

import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;

import focus.FocusProbe;

public final class ThrowHelper implements FocusProbe {
    public static void throwIllegalArgument(Object value) {
        // value.toString() is called directly, so a null value raises NullPointerException instead
        // of IllegalArgumentException.
        throw new IllegalArgumentException(value.toString());
    }

    public static void throwIoException(Object value, String prefix) throws IOException {
        // append(Object) writes "null" for a null value. Example: prefix "bad id: " and value 7
        // give "bad id: 7".
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentFormatted(String prefix, int number, Object suffix) {
        String message = new StringBuilder(prefix).append(number).append(suffix).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIndexOutOfBounds(String prefix, int first, Object middle, int second, Object suffix) {
        // The parts are joined in argument order. Example: "Index ", 5, " out of ", 3, "" gives
        // "Index 5 out of 3".
        throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString());
    }

    public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentNumbered(String prefix, int number, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(number).append(suffix).toString());
    }

    public static void throwNoSuchField(Object value, String prefix) {
        try {
            throw new NoSuchFieldException(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable checked) {
            // The catch receives the exception thrown just above and rethrows it unchanged, hiding
            // the checked type from the compiler.
            throw sneakyThrow(checked);
        }
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwIllegalStateFormatted(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgumentSuffixed(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    @Override
    public final boolean isFocused(View view) {
        return view.hasFocus();
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time. The RuntimeException return type
        // lets callers write "throw sneakyThrow(...)" so the compiler treats the path as ended.
        throw (T) thrown;
    }
}
