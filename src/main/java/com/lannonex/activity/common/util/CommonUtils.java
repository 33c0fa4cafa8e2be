/*
 * Forwards count formatting and the web-link check to UrlUtils, and supplies the source id a click
 * report needs.
 */
package com.lannonex.activity.common.util;

import com.lannonex.activity.common.base.SuperType;
import com.lannonex.activity.common.imagecache.UrlUtils;

/**
 * 数量的显示与链接判断（见 {@link UrlUtils}）。
 */
public class CommonUtils {

    public static String format(long count) {
        return UrlUtils.formatCount(count);
    }

    public static String formatNumber(long count) {
        return UrlUtils.formatCount(count);
    }

    public static boolean isWebUrl(String url) {
        return UrlUtils.isWebUrl(url);
    }

    /** The id of the post a tap leaves, which a click report names as its source ("" for none). */
    public static String getFromId(SuperType post) {
        // A null post and a post with no id both give an empty string, never null.
        return post == null || post.getId() == null ? "" : post.getId();
    }
}
