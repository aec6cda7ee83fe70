package util;

import core.MapEntry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** A map of the entries in their given order; a later entry replaces an earlier one's value. */
    public static Map mapOf(MapEntry... entries) {
        Map map = new LinkedHashMap(entries.length * 2);
        for (MapEntry entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
