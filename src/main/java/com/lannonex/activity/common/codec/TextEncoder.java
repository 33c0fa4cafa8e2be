package com.lannonex.activity.common.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户写的文字上传前的编码：UTF-8 的 URL 编码（表情等任何字符都原样到达服务端，由服务端解码）。
 */
public class TextEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
