package com.lannonex.activity.utils;

<<<<<<< HEAD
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
=======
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
>>>>>>> user
    }
}
