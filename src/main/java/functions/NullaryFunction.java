/*
 * A callback that takes no argument and answers one untyped value.
 */
package functions;

public interface NullaryFunction {
    Object invoke();
}
