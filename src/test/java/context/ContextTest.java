/*
 * Tests how context elements combine. Keyed nodes join with plus, an element with a key already
 * present replaces it, an element under ContinuationKey.KEY always stays last, minusKey removes by
 * key, and fold walks the elements. Node prints its name, so a combined context prints as a list
 * such as "[a, b]".
 */
package context;

import static org.junit.Assert.*;

import dispatch.ContinuationElement;
import org.junit.Test;

public class ContextTest {
    static class Node extends KeyedNode {
        final String name;

        Node(Key key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    static class Cont extends Node implements ContinuationElement {
        Cont() {
            super(ContinuationKey.KEY, "cont");
        }
    }

    final Key ka = new Key() {}, kb = new Key() {}, kc = new Key() {};
    final Node a = new Node(ka, "a"), b = new Node(kb, "b"), c = new Node(kc, "c");
    final Cont cont = new Cont();

    @Test
    public void plusOfTwoKeyedNodesCombinesThem() {
        Element ab = a.plus(b);
        assertSame(a, ab.get(ka));
        assertSame(b, ab.get(kb));
        assertNull(ab.get(kc));
        assertEquals("[a, b]", ab.toString());
    }

    @Test
    public void plusReplacesTheSameKeyAndKeepsTheContinuationLast() {
        Node a2 = new Node(ka, "a2");
        assertSame(a2, a.plus(a2));
        // The old element with key ka is removed and its replacement goes to the end: [a, b] plus
        // a2 gives [b, a2].
        assertEquals("[b, a2]", a.plus(b).plus(a2).toString());
        assertSame(a, a.plus(EmptyContext.EMPTY));
        assertEquals("[a, cont]", cont.plus(a).toString());
        // The continuation stays last even when it was added before b.
        assertEquals("[a, b, cont]", a.plus(cont).plus(b).toString());
        assertEquals("[a, b, c, cont]", a.plus(cont).plus(b.plus(c)).toString());
        assertSame(cont, a.plus(cont).plus(b).get(ContinuationKey.KEY));
        assertEquals("[b, cont]", a.plus(cont).plus(b).minusKey(ka).toString());
    }

    @Test
    public void minusKeyAndFold() {
        assertSame(EmptyContext.EMPTY, a.minusKey(ka));
        assertSame(a, a.minusKey(kb));
        Element abc = a.plus(b).plus(c);
        assertEquals("[a, c]", abc.minusKey(kb).toString());
        assertEquals("[b, c]", abc.minusKey(ka).toString());
        // Removing a key that is absent gives back the same instance.
        assertSame(abc, abc.minusKey(ContinuationKey.KEY));
        // Removing one of two elements leaves that single element, not a one-element combination.
        assertSame(b, a.plus(b).minusKey(ka));
        // Combiner puts ", " between an existing result and the element, but returns just the
        // element when the accumulator is empty.
        assertEquals("x, a", new Combiner(0).combine("x", a));
        assertEquals("a", new Combiner(0).combine("", a));
        assertEquals("a", a.fold("", new Combiner(0)));
    }
}
