/*
 * Maps a map to its lowercased "app" value when key is 0 and to its lowercased "label" value
 * otherwise.
 */
package shortcuts;

import java.util.Locale;
import java.util.Map;

import functions.UnaryFunction;

public final class LowercaseKeyMapper implements UnaryFunction {

    public final int key;

    public LowercaseKeyMapper(int key) {
        this.key = key;
    }

    @Override
    public final Object invoke(Object value) {
        int key = this.key;
        Map map = (Map) value;
        switch (key) {
            case 0:
                map.getClass();
                Object app = map.get("app");
                app.getClass();
                // Locale.ROOT keeps the result the same whatever the device locale is. A missing
                // entry throws NullPointerException, and a non-String entry throws
                // ClassCastException.
                return ((String) app).toLowerCase(Locale.ROOT);
            default:
                map.getClass();
                Object label = map.get("label");
                label.getClass();
                return ((String) label).toLowerCase(Locale.ROOT);
        }
    }
}
