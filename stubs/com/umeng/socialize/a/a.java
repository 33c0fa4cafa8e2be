/*
 * Stand-in for the Umeng social SDK's error (kept under its shrunk name com.umeng.socialize.a.a,
 * the only name the app gives it).
 */
package com.umeng.socialize.a;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
