/*
 * Concatenates the values' string forms with no separator and returns DigestUtils.md5 of that
 * text, so sign("138", 42) and sign("1384", 2) give the same result; a null value adds "null".
 */
package com.lannonex.activity.utils;

import com.lannonex.util.DigestUtils;

/**
 * 请求签名：请求的各项值（如手机号、时间戳）连起来取 MD5，随请求发出。
 */
public class RequestSigner {

    public static String sign(Object... values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(value);
        }
        return DigestUtils.md5(text.toString());
    }
}
