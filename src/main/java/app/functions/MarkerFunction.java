package app.functions;

import n1.a_2;

/**
 * Declares no members of its own and only tags a_2 implementations.
 */
public interface MarkerFunction extends a_2 {
}
