/*
 * Encodes with URLEncoder, so a space becomes "+". Null gives an empty string.
 */
package com.lannonex.activity.common.imagecache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户输入的文字上传前编码（UTF-8 的 URL 编码），服务端解码后保存。
 */
public class StringEncodeUtils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, the text goes out unencoded.
            return text;
        }
    }
}
