/*
 * Folds context elements, choosing its behaviour by kind. Kind 0 joins element strings with ", "
 * starting from a String accumulator. Any other kind merges one KeyedElement into an accumulated
 * Element, and KeyedNode.plus uses kind 1 for this. The merge replaces any element with the same
 * key and keeps the element stored under ContinuationKey.KEY at the outer end of the resulting
 * CombinedContext.
 */
package context;

import app.functions.Folder;
import dispatch.ContinuationElement;

public final class Combiner implements Folder {
    private final int kind;
    public Combiner(int i) {
        this.kind = i;
    }

    @Override
    public final Object combine(Object acc, Object elem) {
        switch(kind) {
            case 0:
                String string = (String) acc;
                KeyedElement context = (KeyedElement) elem;
                if (string == null) {
                    throw new NullPointerException();
                }
                if (context == null) {
                    throw new NullPointerException();
                }
                // The first element gets no separator: folding from "" over A and then B gives "A"
                // and then "A, B".
                return (string.length() == 0)
                        ? context.toString()
                        : string + ", " + context;
            default:
                Element accumulated = (Element) acc;
                KeyedElement added = (KeyedElement) elem;

                if (accumulated == null) {
                    throw new NullPointerException();
                }
                if (added == null) {
                    throw new NullPointerException();
                }

                Element combined = added;

                // Removing the added element's key first means an older element with the same key
                // is replaced, not kept twice.
                Element others = accumulated.minusKey(added.getKey());

                // When the accumulator holds nothing but this key, the result is the new element
                // by itself.
                if (others == EmptyContext.EMPTY) {
                    combined = added;
                } else {
                    // Trace with accumulator A+C, where C sits under the continuation key, and
                    // added B: others is A+C, rest is A and continuation is C, so the result is
                    // ((A, B), C).
                    ContinuationKey key = ContinuationKey.KEY;
                    Element rest = others.minusKey(key);
                    ContinuationElement continuation = (ContinuationElement) others.get(key);
                    if (continuation == null) {
                        combined = new CombinedContext(others, added);
                    } else {
                        // When the continuation was the only other element, the added element goes
                        // inside and the continuation stays outermost.
                        if (rest == EmptyContext.EMPTY) {
                            combined = new CombinedContext(combined, continuation);
                        } else {
                            combined = new CombinedContext(
                                    new CombinedContext(rest, added),
                                    continuation);
                        }
                    }
                }

                return combined;
        }
    }
}
