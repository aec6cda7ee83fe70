/*
 * Names UTF-8 as the shared default charset for encoding text.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetUtils {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private CharsetUtils() {
    }
}
