package app.functions;

import n1.a_2;

import t1.b_2;

public interface TripleFunction extends a_2 {

    /**
     * Both arguments come first; the b_2 value is always passed last.
     */
    Object transform(Object first, Object second, b_2 continuation);
}
