package dispatch;

import context.Context2;

/** The element that intercepts continuations; stored under ContinuationKey.KEY. */
public interface ContinuationElement extends Context2 {
}
