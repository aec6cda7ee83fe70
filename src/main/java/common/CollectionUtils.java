package common;

import java.util.AbstractList;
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

    /** A read-only view of the list in reverse order. */
    public static List reversedView(List list) {
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return list.get(list.size() - 1 - index);
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
