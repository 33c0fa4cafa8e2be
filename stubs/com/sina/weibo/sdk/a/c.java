/*
 * Stand-in for the Sina Weibo SDK's sign-in listener (kept under its shrunk name com.sina.weibo.sdk.a.c,
 * the only name the app gives it; its members keep their shrunk names too).
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {

    /** Signed in; the bundle holds "uid", "access_token", "expires_in". */
    void a(Bundle values);

    /** The user cancelled. */
    void a();

    /** The sign-in failed. */
    void a(com.sina.weibo.sdk.c.c error);
}
