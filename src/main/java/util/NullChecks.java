/*
 * Throws a ClassCastException that names the value's class, or null, and the target type.
 */
package util;

public final class NullChecks {
    private NullChecks() {
    }

    public static void throwCast(Object value, String typeName) {
        throw new ClassCastException((value == null ? "null" : value.getClass().getName()) + " cannot be cast to " + typeName);
    }
}
