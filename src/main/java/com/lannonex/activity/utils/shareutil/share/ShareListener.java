/*
 * Callback one third-party authorization reports to: a result on success, the exception on
 * failure, or a cancel.
 */
package com.lannonex.activity.utils.shareutil.share;

/**
 * 第三方授权（登录）的结果回调。
 */
public abstract class ShareListener {

    public abstract void onResult(ShareResult result);

    public abstract void onError(Exception error);

    public abstract void onCancel();
}
