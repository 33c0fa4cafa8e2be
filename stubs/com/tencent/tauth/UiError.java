/*
 * Stand-in for the Tencent QQ SDK's error (com.tencent.tauth.UiError; the app also names it by its
 * shrunk name com.tencent.tauth.d). Its fields keep their shrunk names (no readable name in the app):
 * a the error code, b the message, c the detail.
 */
package com.tencent.tauth;

public class UiError {

    public int a;
    public String b;
    public String c;

    public UiError(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }

    @Override
    public String toString() {
        return "errorCode: " + a + ", errorMsg: " + b + ", errorDetail: " + c;
    }
}
