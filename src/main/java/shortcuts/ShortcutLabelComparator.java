/*
 * Orders maps by their "label" value, lower-cased with Locale.ROOT, and both kinds compare in
 * exactly the same way. A missing label throws NullPointerException, and a label that is not a
 * String throws ClassCastException. Lower-casing makes "Zoo" compare as "zoo", so it sorts after
 * "apple", although plain String ordering would put upper case first.
 */
package shortcuts;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class ShortcutLabelComparator implements Comparator {
    public ShortcutLabelComparator(int i) {
        this.kind = i;
    }

    private final int kind;

    @Override
    public final int compare(Object o1, Object o2) {
        switch(kind) {
            case 0:
                Object s1 = ((Map<?, ?>) o1).get("label");
                if (s1 == null) {
                    throw new NullPointerException();
                }
                // Locale.ROOT keeps the case mapping the same on every device, avoiding locale
                // rules such as Turkish dotted and dotless i.
                s1 = ((String) s1).toLowerCase(Locale.ROOT);
                if (s1 == null) {
                    throw new NullPointerException();
                }
                Object s2 = ((Map<?, ?>) o2).get("label");
                if (s2 == null) {
                    throw new NullPointerException();
                }
                s2 = ((String) s2).toLowerCase(Locale.ROOT);
                if (s2 == null) {
                    throw new NullPointerException();
                }
                // The reference check is only a shortcut; equal strings held in distinct objects
                // reach compareTo, which returns 0.
                return s1 == s2 ? 0 : ((Comparable) s1).compareTo(s2);
            default:
                Object t1 = ((Map<?, ?>) o1).get("label");
                if (t1 == null) {
                    throw new NullPointerException();
                }
                t1 = ((String) t1).toLowerCase(Locale.ROOT);
                if (t1 == null) {
                    throw new NullPointerException();
                }
                Object t2 = ((Map<?, ?>) o2).get("label");
                if (t2 == null) {
                    throw new NullPointerException();
                }
                t2 = ((String) t2).toLowerCase(Locale.ROOT);
                if (t2 == null) {
                    throw new NullPointerException();
                }
                return t1 == t2 ? 0 : ((Comparable) t1).compareTo(t2);
        }
    }
}
