package app.functions;

import kotlin.coroutines.Continuation;

public interface TripleFunction extends kotlin.Function {

    /**
     * Both arguments come first; the continuation is always passed last.
     */
    Object transform(Object first, Object second, Continuation continuation);
}
