/*
 * Builds an insertion-ordered map from pairs: (a, 1), (b, 2), (a, 3) gives {a=3, b=2}, and a keeps
 * its first position.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import lang.NameValuePair;

public final class MapUtils {
    private MapUtils() {
    }

    /** A map of the pairs, iterated in the order given; a later pair replaces an earlier name. */
    public static Map mapOf(NameValuePair... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (NameValuePair pair : pairs) {
            map.put(pair.name, pair.value);
        }
        return map;
    }
}
