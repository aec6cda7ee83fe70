/*
 * Maps one value to another, as FunctionComparator does for each sort key.
 */
package app.functions;

public interface Function {
    Object apply(Object value);
}
