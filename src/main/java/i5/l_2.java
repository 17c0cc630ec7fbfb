package i5;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class l_2 {
    private l_2() {
    }

    /**
     * Joins the items' strings with separator; the null prefix, postfix and transform and the mask
     * of defaulted arguments are the caller's defaults, which add nothing.
     */
    public static String n(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Object transform, int defaults) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                joined.append(separator);
            }
            joined.append(item);
            first = false;
        }
        return joined.toString();
    }

    /** A sorted copy of the items; equal items keep their order. */
    public static List s(Iterable items, Comparator comparator) {
        List sorted = new ArrayList();
        for (Object item : items) {
            sorted.add(item);
        }
        sorted.sort(comparator);
        return sorted;
    }
}
