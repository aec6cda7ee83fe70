package common;

import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A new list of the elements, stably sorted by the comparator. */
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        list.sort(comparator);
        return list;
    }
}
