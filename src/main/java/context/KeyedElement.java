package context;

/** A context of one element, stored under its key. */
public interface KeyedElement extends Element {
    Key getKey();
}
