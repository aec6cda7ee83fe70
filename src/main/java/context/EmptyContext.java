/*
 * Acts as the identity of context arithmetic: it holds no key and no elements, and folding it
 * returns the initial value.
 */
package context;

import app.functions.Folder;

/** The context with no elements. */
public final class EmptyContext implements KeyedElement {
    public static final EmptyContext EMPTY = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public Key getKey() {
        return null;
    }

    @Override
    public Element get(Key key) {
        return null;
    }

    @Override
    public Object fold(Object initial, Folder operation) {
        return initial;
    }

    @Override
    public Element plus(Element element) {
        // Adding anything to the empty context gives that thing itself, so EMPTY plus x is x.
        return element;
    }

    @Override
    public Element minusKey(Key key) {
        return this;
    }

    @Override
    public String toString() {
        return "EmptyContext";
    }
}
