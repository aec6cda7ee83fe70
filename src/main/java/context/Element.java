package context;

import app.functions.Folder;

/** A context: a set of elements, each stored under its own key. */
public interface Element {
    /** The element stored under the key, or null. */
    Element get(Key key);

    /** Folds the elements from the left, the outermost last. */
    Object fold(Object initial, Folder operation);

    /** This context with the other's elements added, replacing those under the same keys. */
    Element plus(Element element);

    /** This context without the element stored under the key. */
    Element minusKey(Key key);
}
