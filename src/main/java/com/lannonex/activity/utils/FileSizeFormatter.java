/*
 * Example: 1536 with unit 1024 gives "1.5", and 1000 with unit 1024 gives "0.98".
 */
package com.lannonex.activity.utils;

import java.text.DecimalFormat;

/**
 * 把字节数换成给定单位的数（至多两位小数）。
 */
public class FileSizeFormatter {

    public static String formatSize(long size, long unit) {
        return new DecimalFormat("0.##").format(size / (double) unit);
    }
}
