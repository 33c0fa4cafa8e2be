/*
 * Wraps account requests from ApiClient and turns their HttpResult replies into RequestCallback
 * calls. Two shared paths do the conversion. deliver handles replies carrying a string.
 * deliverLogin handles login replies and also builds a User and stores the access token. Any
 * nonzero code becomes onFailure with that code as text, and a stream error becomes onFailure with
 * code "-1" and the exception.
 */
package com.lannonex.activity.module.user.account;

import android.content.Context;

import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerLoginInfo;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.RequestSigner;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 账号请求：密码登录、短信验证码登录、发送登录验证码、退出登录。回复在主线程交给回调：成功时是
 * (数据, 服务器的原样结果)，失败时是 (错误码, 服务器信息)。
 */
public class AccountService {

    private static final AccountService INSTANCE = new AccountService();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    /** The signature the server checks on a third-party sign-in's one-time token. */
    public static String getSignature(Context context, String token) {
        // Returns RequestSigner's signature for the token unchanged.
        return RequestSigner.sign(token);
    }

    public void login(Context context, String account, String password, String verifyCode,
                      RequestCallback<ServerLoginInfo, User> callback) {
        deliverLogin(ApiClient.getInstance().login(account, password), callback);
    }

    public void loginByCode(Context context, String mobile, String captcha, String code,
                            RequestCallback<ServerLoginInfo, User> callback) {
        deliverLogin(ApiClient.getInstance().loginByCode(mobile, code), callback);
    }

    public void sendCode(Context context, String mobile, String captcha, final RequestCallback<ServerCodeMsg, String> callback) {
        deliver(ApiClient.getInstance().sendLoginCode(mobile, captcha), callback);
    }

    public void logout(Context context, final RequestCallback<ServerCodeMsg, String> callback) {
        deliver(ApiClient.getInstance().logout(), callback);
    }

    private void deliver(Observable<HttpResult<String>> request, final RequestCallback<ServerCodeMsg, String> callback) {
        request.compose(RxSchedulers.<HttpResult<String>>ioToMain())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) {
                        // Any nonzero code is a failure: code 1002 with message m gives
                        // onFailure("1002", m, null, null).
                        if (result.getCode() != 0) {
                            callback.onFailure(String.valueOf(result.getCode()), result.getMsg(), null, null);
                            return;
                        }
                        // On success the reply is repacked into a ServerCodeMsg with code "0", so
                        // callers get the server's message alongside the data.
                        ServerCodeMsg codeMsg = new ServerCodeMsg();
                        codeMsg.code = String.valueOf(result.getCode());
                        codeMsg.msg = result.getMsg();
                        codeMsg.data = result.getResult();
                        // The third argument, the raw Response, is always null on this path.
                        callback.onSuccess(result.getResult(), codeMsg, null);
                    }
                }, failure(callback));
    }

    private void deliverLogin(Observable<HttpResult<ServerLoginInfo>> request,
                              final RequestCallback<ServerLoginInfo, User> callback) {
        request.compose(RxSchedulers.<HttpResult<ServerLoginInfo>>ioToMain())
                .subscribe(new Consumer<HttpResult<ServerLoginInfo>>() {
                    @Override
                    public void accept(HttpResult<ServerLoginInfo> result) {
                        ServerLoginInfo info = result.getResult();
                        // A zero code with no result body is also a failure, reported as
                        // onFailure("0", msg, null, null).
                        if (result.getCode() != 0 || info == null) {
                            callback.onFailure(String.valueOf(result.getCode()), result.getMsg(), null, null);
                            return;
                        }
                        User user = new User();
                        user.setId(info.uid);
                        user.setNickName(info.userName);
                        user.setMobile(info.phone);
                        user.setToken(info.token);
                        // The token is stored before onSuccess, so code run from the callback
                        // already finds the new token.
                        AppUtils.UserSession.setAccessToken(info.token);
                        callback.onSuccess(user, info, null);
                    }
                }, failure(callback));
    }

    private static Consumer<Throwable> failure(final RequestCallback<?, ?> callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Transport or parse errors carry no server code, so "-1" is used instead. A
                // Throwable that is not an Exception, such as an Error, is wrapped to fit the
                // callback's parameter type.
                callback.onFailure("-1", null, null, e instanceof Exception ? (Exception) e : new Exception(e));
            }
        };
    }
}
