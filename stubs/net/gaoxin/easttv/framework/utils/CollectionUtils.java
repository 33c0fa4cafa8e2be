/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.CollectionUtils): null and
 * emptiness checks (the app's EmptyUtils calls are these). Empty means null, or an empty collection,
 * map, char sequence or array; any other object is not empty.
 */
package net.gaoxin.easttv.framework.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
