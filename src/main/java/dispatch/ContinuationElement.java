package dispatch;

import context.KeyedElement;

/** The element that intercepts continuations; stored under ContinuationKey.KEY. */
public interface ContinuationElement extends KeyedElement {
}
