package com.lannonex.activity.module.douyinvideo.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 播放数、点赞数的显示：一万以下原样，以上以“万”计、保留一位小数（如 12345 → 1.2万）。
 */
public class CountFormatter {

    public static String format(String count) {
        long n = NumberUtils.toLong(count);
        if (n < 10000) {
            return String.valueOf(n);
        }
        return String.format(java.util.Locale.US, "%.1f万", n / 10000f);
    }
}
