/*
 * Emptiness checks that accept null and always count it as empty.
 */
package com.lannonex.activity.utils;

import java.util.Collection;

/**
 * 列表判空。
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** A value that is no list counts as not empty when it is there. */
    public static boolean isNotEmpty(Object value) {
        // Overloads are chosen at compile time, so this one runs for values typed as Object. A
        // collection is still passed on, and any other non-null value, even "", counts as not
        // empty.
        return value instanceof Collection ? isNotEmpty((Collection<?>) value) : value != null;
    }
}
