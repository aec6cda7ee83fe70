/*
 * A callback that maps one untyped value to another untyped value.
 */
package functions;

public interface UnaryFunction {
    Object invoke(Object value);
}
