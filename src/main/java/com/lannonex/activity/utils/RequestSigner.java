package com.lannonex.activity.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：把要签的值（时间、手机号加时间、令牌）做 MD5，十六进制小写。
 */
public class RequestSigner {

    public static String sign(long time) {
        return sign(String.valueOf(time));
    }

    public static String sign(String mobile, long time) {
        return sign(mobile + time);
    }

    public static String sign(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
