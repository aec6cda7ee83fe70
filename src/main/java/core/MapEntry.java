package core;

/**
 * An immutable key and value, used to build answer maps and to hold a pending widget request.
 */
public final class MapEntry {
    public final Object key;
    public final Object value;

    public MapEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
