/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.CollectionUtils).
 */
package net.gaoxin.easttv.framework.utils;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
