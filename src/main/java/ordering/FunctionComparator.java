package ordering;

import app.functions.Function;

import java.util.Comparator;

/**
 * Compares by each key in turn; the first key that tells the two apart decides. Null keys sort
 * first.
 */
public final class FunctionComparator implements Comparator {
    private final Function[] keys;

    public FunctionComparator(Function[] keys) {
        this.keys = keys;
    }

    @Override
    public final int compare(Object first, Object second) {
        for (Function key : keys) {
            Comparable a = (Comparable) key.apply(first);
            Comparable b = (Comparable) key.apply(second);
            int result = a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
