package context;

/** A context of one element, stored under its key. */
public interface Context2 extends Element {
    Key getKey();
}
