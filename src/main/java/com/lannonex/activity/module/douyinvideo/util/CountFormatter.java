/*
 * Turns like, comment and reply counts into display text and builds the comment and reply labels
 * from it; counts given as text go through the same number formatting.
 */
package com.lannonex.activity.module.douyinvideo.util;

import net.gaoxin.easttv.framework.log.AppLogger;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * The counts the short videos show (likes, comments, replies): up to 9999 as they are, then in
 * 万 with one decimal ("1.2万"); 0 and missing counts show as "0".
 */
public class CountFormatter {

    public static String format(long count) {
        if (count < 10000) {
            // Negative counts are clamped, so -5 shows as "0".
            return String.valueOf(Math.max(0, count));
        }
        // Locale.US keeps a dot as the decimal mark; 12345 gives 1.2345 and shows "1.2万", while
        // 99999 rounds up to "10.0万".
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }

    public static String format(String count) {
        // A null or non-numeric string parses to 0 and shows "0".
        return format(NumberUtils.toLong(count));
    }

    public static String formatCommentCount(int count) {
        // Zero or negative counts show the bare label; 15 gives "15条评论".
        return count <= 0 ? "评论" : format(count) + "条评论";
    }

    public static String formatReplyCount(int count) {
        return count <= 0 ? "回复" : format(count) + "条回复";
    }

    /** A long press on the author: the video's id is written to the log, to tell it from others. */
    public static void openUserMenu(String videoId) {
        AppLogger.debug("douyin video " + videoId);
    }
}
