/*
 * Chains contexts leaning left: each node adds one keyed element to the context on its left.
 * Lookups, folds and removals walk from the outermost element inward.
 */
package context;

import app.functions.Folder;

/** A context of more than one element: the left context plus one element outermost. */
public final class CombinedContext implements Element {
    public final Element left;
    public final KeyedElement element;

    public CombinedContext(Element left, KeyedElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Element get(Key key) {
        Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public Object fold(Object initial, Folder operation) {
        return operation.combine(left.fold(initial, operation), element);
    }

    @Override
    public Element plus(Element other) {
        // An empty other returns this node unchanged. Otherwise each of the other's elements is
        // folded into a context that starts as this one.
        return other == EmptyContext.EMPTY ? this : (Element) other.fold(this, new Combiner(1));
    }

    @Override
    public Element minusKey(Key key) {
        // Removing the outermost element leaves the left context. An unchanged left returns this
        // same node, and a left that becomes empty leaves the element standing alone.
        if (element.get(key) != null) {
            return left;
        }
        Element newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyContext.EMPTY ? element : new CombinedContext(newLeft, element);
    }

    @Override
    public String toString() {
        return "[" + fold("", new Combiner(0)) + "]";
    }
}
