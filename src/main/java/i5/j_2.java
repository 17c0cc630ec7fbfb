package i5;

import java.util.ArrayList;

public final class j_2 {
    private j_2() {
    }

    /** The non-null elements, in order. */
    public static ArrayList f(Object[] elements) {
        ArrayList list = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
