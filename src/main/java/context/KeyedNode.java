/*
 * Serves as the base for elements that hold one key and act as a one-element context. fold applies
 * the operation to this node exactly once. plus returns this node when given EmptyContext.EMPTY
 * and otherwise folds the other element into it with Combiner kind 1. Lookup and key removal are
 * handed to Closer helpers.
 */
package context;

import app.functions.Folder;
import common.Closer;

public abstract class KeyedNode implements KeyedElement {
    public final Key key;

    public KeyedNode(Key key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, Folder operation) {
        return operation.combine(initial, this);
    }

    @Override
    public Element get(Key key) {
        return Closer.findElement(this, key);
    }

    @Override
    public final Element plus(Element element) {
        if (element == null) {
            throw new NullPointerException();
        }
        return element == EmptyContext.EMPTY ? this : (Element) element.fold(this, new Combiner(1));
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public KeyedElement minusKey(Key key) {
        return Closer.withoutKey(this, key);
    }
}
