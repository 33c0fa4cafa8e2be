/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.TextUtil).
 */
package net.gaoxin.easttv.framework.utils;

public class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
