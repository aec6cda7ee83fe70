package util;

import app.banna.launcher.BadgeService;
import app.banna.launcher.MainActivity;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class Closer {
    private Closer() {
    }

    /**
     * Closes the resource after a failure. An error from close is added to the first error as a
     * suppressed one; with no first error it is thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public static void writeText(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }

    /** The per-package counts that BadgeService published last. */
    public static Object getBadges(MainActivity activity) {
        return BadgeService.badgeCounts;
    }
}
