/*
 * Keeps the video upload limits in static fields. saveVideoLimits overwrites them and the getters
 * read them, so every caller sees the most recently saved values, or the defaults before any save.
 */
package com.lannonex.activity.utils.config;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 视频上传的限制：最短、最长时长（毫秒）和最大文件大小（字节）。服务器的上传配置（秒、字节）到了就换上，
 * 没到时用默认值：3 秒、5 分钟、50M。
 */
public class AppConfig {

    private static long minDuration = 3000L;
    private static long maxDuration = 300000L;
    private static long maxSize = 50L * 1024 * 1024;

    public static long getMinDuration() {
        return minDuration;
    }

    public static long getMaxDuration() {
        return maxDuration;
    }

    public static long getMaxSize() {
        return maxSize;
    }

    /** The server's limits: from and to in seconds, the size in bytes; a missing value keeps the current one. */
    public static void saveVideoLimits(String fromSeconds, String toSeconds, String volumeMax) {
        // Seconds become milliseconds, so "10" gives 10000. A null or unparsable value such as
        // "abc" falls back to the current value, which is taken to seconds and back (3000 → 3 →
        // 3000). maxSize below stays in bytes with no conversion.
        minDuration = NumberUtils.toLong(fromSeconds, minDuration / 1000L) * 1000L;
        maxDuration = NumberUtils.toLong(toSeconds, maxDuration / 1000L) * 1000L;
        maxSize = NumberUtils.toLong(volumeMax, maxSize);
    }
}
