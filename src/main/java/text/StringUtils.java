/*
 * Splits text into parts at any of several delimiter characters.
 */
package text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    /** Splits at each of the delimiters, keeping empty parts: "a::b" on ':' gives a, "", b. */
    public static List split(String text, char[] delimiters) {
        List parts = new ArrayList();
        int start = 0;
        for (int index = 0; index < text.length(); index++) {
            char current = text.charAt(index);
            // The inner loop stops at the first match, so a character listed twice among the
            // delimiters still cuts the text only once.
            for (char delimiter : delimiters) {
                if (current == delimiter) {
                    parts.add(text.substring(start, index));
                    start = index + 1;
                    break;
                }
            }
        }
        // The tail after the last cut is always added. For example, "a:" gives a and "", and empty
        // text gives one empty part.
        parts.add(text.substring(start));
        return parts;
    }
}
