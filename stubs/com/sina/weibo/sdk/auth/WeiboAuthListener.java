/*
 * Stand-in for the Sina Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth.WeiboAuthListener).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** Signed in; the bundle holds "uid", "access_token", "expires_in". */
    void onComplete(Bundle values);

    /** The user cancelled. */
    void onCancel();

    /** The sign-in failed. */
    void onWeiboException(WeiboException error);
}
