package mapped;

/** Tags a map that may only be read. */
public interface MutableMapMarker {
}
