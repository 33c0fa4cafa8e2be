/*
 * Fetches a one-time login token from ApiClient and hands it to the caller's callback after
 * ResultTransformer unwraps it; any error in the stream ends in onFailure with the exception's
 * message.
 */
package com.lannonex.activity.module.user.account;

import android.content.Context;

import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.functions.Consumer;

/**
 * 第三方登录的第一步：向服务器要一次性的令牌，拿到后交给回调（再带着它和它的签名请求第三方登录）。
 */
public class ThirdPartyLoginHelper {

    public interface ThirdPartyLoginCallback {
        void onSuccess(String token);

        void onFailure(String message);
    }

    public static void login(Context context, final ThirdPartyLoginCallback callback) {
        ApiClient.getInstance().getLoginToken()
                .compose(new ResultTransformer<String>())
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) {
                        callback.onSuccess(token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // getMessage can return null, so implementations must accept a null
                        // message.
                        callback.onFailure(e.getMessage());
                    }
                });
    }
}
