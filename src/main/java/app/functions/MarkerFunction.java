package app.functions;

/**
 * Declares no members of its own and only tags kotlin.Function implementations.
 */
public interface MarkerFunction extends kotlin.Function {
}
