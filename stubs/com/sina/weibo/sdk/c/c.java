/*
 * Stand-in for the Sina Weibo SDK's error (kept under its shrunk name com.sina.weibo.sdk.c.c, the only
 * name the app gives it).
 */
package com.sina.weibo.sdk.c;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
