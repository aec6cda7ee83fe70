package context;

import app.functions.Folder;
import dispatch.ContinuationElement;

/**
 * Kind 0 joins contexts into a comma-separated string; any other kind merges one element into an
 * accumulated context.
 */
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
                Context2 context = (Context2) elem;
                if (string == null) {
                    throw new NullPointerException();
                }
                if (context == null) {
                    throw new NullPointerException();
                }
                // The first element is written alone, so "a" then "b" gives "a, b" with no leading
                // separator.
                return (string.length() == 0)
                        ? context.toString()
                        : string + ", " + context;
            default:
                Element collection = (Element) acc;
                Context2 context2 = (Context2) elem;

                if (collection == null) {
                    throw new NullPointerException();
                }
                if (context2 == null) {
                    throw new NullPointerException();
                }

                Element combined = context2;

                Element element = collection.minusKey(context2.getKey());

                // When the accumulator holds nothing but this key, the result is the new element
                // by itself.
                if (element == EmptyContext.EMPTY) {
                    combined = context2;
                } else {
                    // The continuation entry is split off and always placed last, outermost in the
                    // combined context.
                    ContinuationKey key = ContinuationKey.KEY;
                    Element context3 = element.minusKey(key);
                    ContinuationElement continuation = (ContinuationElement) element.get(key);
                    if (continuation == null) {
                        combined = new CombinedContext(element, context2);
                    } else {
                        if (context3 == EmptyContext.EMPTY) {
                            combined = new CombinedContext(combined, continuation);
                        } else {
                            combined = new CombinedContext(
                                    new CombinedContext(context3, context2),
                                    continuation);
                        }
                    }
                }

                return combined;
        }
    }
}
