package com.lannonex.activity.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小换算：字节数除以单位（1048576 即 M），保留两位小数。
 */
public class FileSizeFormatter {

    public static String formatSize(long bytes, int unit) {
        return new BigDecimal(bytes).divide(new BigDecimal(unit), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
