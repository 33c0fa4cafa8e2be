/*
 * Receives the outcome of the QQ login UI. On completion, the string form of the response is
 * parsed as a LoginQQResult and passed to the fragment's third-party login with no Weibo result.
 * Errors and cancellation only log and show a toast.
 */
package com.lannonex.fragments;

import android.util.Log;

import com.lannonex.json.JsonUtils;
import com.lannonex.result.LoginQQResult;
import com.lannonex.util.ToastHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ登录监听器
 */
class QqLoginListener implements IUiListener {
    final LoginFragement fragment;

    QqLoginListener(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onError(UiError arg0) {
        Log.w("loginByQQ", arg0.toString());
        ToastHelper.showLongToast(fragment.activity, "QQ登录出现异常，请尝试使用其它方式登录");
    }

    @Override
    public void onComplete(Object arg0) {
        Log.w("loginByQQ", "complete");
        try {
            // Parse failures are only logged, so in that case the user sees no message and no
            // login is attempted.
            LoginQQResult loginQQResult = JsonUtils.parseObject(new String(arg0.toString()), LoginQQResult.class);
            fragment.loginWithThirdParty(loginQQResult, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel() {
        Log.w("loginByQQ", "cancel");
        ToastHelper.showLongToast(fragment.activity, "取消QQ登录");
    }

}
