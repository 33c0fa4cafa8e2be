package com.lannonex.activity.module.douyinvideo.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A count as the short-video screens show it: as it is below 10000, else in 万 with one decimal ("1.2万").
 */
public class CountFormatter {

    public static String format(String count) {
        long value = NumberUtils.toLong(count);
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(java.util.Locale.US, "%.1f万", value / 10000f);
    }
}
