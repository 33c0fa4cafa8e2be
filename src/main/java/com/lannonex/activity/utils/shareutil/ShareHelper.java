/*
 * Holds the callback type for shares and signs a user in on QQ, WeChat or Weibo. authorize picks
 * the platform by the same numbers as ShareUtils (1, 3, 5), starts that SDK's login and turns its
 * answer into a ShareResult for the listener. Errors and cancels go to the listener's onError and
 * onCancel. Any other platform number does nothing, and the listener is never called.
 */
package com.lannonex.activity.utils.shareutil;

import android.app.Activity;
import android.os.Bundle;

import com.lannonex.activity.utils.shareutil.share.ShareListener;
import com.lannonex.activity.utils.shareutil.share.ShareResult;
import com.lannonex.activity.utils.shareutil.share.TencentUserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.json.JSONObject;

/**
 * 分享的结果回调：成功、失败（onError，默认交给 onFailure）、取消。
 */
public class ShareHelper {

    public abstract static class ShareCallback {

        public void onSuccess() {
        }

        /**
         * Forwards to onFailure by default, so a subclass may override either method; overriding
         * onError without calling super leaves onFailure silent.
         */
        public void onError(Exception e) {
            onFailure(e);
        }

        public void onFailure(Exception e) {
        }

        public void onCancel() {
        }
    }

    // ---- user area: sign-in through QQ (1), WeChat (3) and Weibo (5) ----

    public static void authorize(Activity activity, int platform, ShareListener listener) {
        authorize(activity, platform, listener, true);
    }

    /** Signs in on the platform and hands the account (or WeChat's code) to the listener, on the main thread. */
    public static void authorize(Activity activity, final int platform, final ShareListener listener, boolean withUserInfo) {
        if (platform == 1) {
            // The QQ app id comes from ShareManager and is null if init was never called.
            Tencent.createInstance(ShareManager.getParams().qqAppId, activity).login(null, "all", new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject answer = (JSONObject) response;
                    // optString gives "" for a missing key, so openId and token may be empty but
                    // are never null. Both go into the share data and the user info, along with a
                    // fixed nickname.
                    String openId = answer.optString("openid");
                    String token = answer.optString("access_token");
                    listener.onResult(new ShareResult(1, new TencentUserInfo.QqShareData(openId, token, "QQ用户"),
                            new TencentUserInfo.ShareUserInfo(openId, token, "QQ用户"), null));
                }

                @Override
                public void onError(UiError error) {
                    // String.valueOf turns even a null UiError into an Exception message.
                    listener.onError(new Exception(String.valueOf(error)));
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }
            });
        } else if (platform == 3) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            SendAuth.send(req, new SendAuth.Callback() {
                @Override
                public void onResp(SendAuth.Resp resp) {
                    // WeChat returns only an authorization code and no account: both data slots
                    // stay null and the code is the fourth argument.
                    listener.onResult(new ShareResult(3, null, null, resp.code));
                }
            });
        } else if (platform == 5) {
            UMServiceFactory.getUMSocialService("com.umeng.login", null).doOauthVerify(activity, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA p) {
                }

                @Override
                public void onComplete(Bundle values, SHARE_MEDIA p) {
                    // getString returns null for a missing key, so unlike in the QQ branch, uid
                    // and token can be null here.
                    String uid = values.getString("uid");
                    String token = values.getString("access_token");
                    listener.onResult(new ShareResult(5, new TencentUserInfo.WeiboUserInfo(uid, token, "微博用户"),
                            new TencentUserInfo.WeiboAuthInfo(uid, token, "微博用户"), null));
                }

                @Override
                public void onError(SocializeException error, SHARE_MEDIA p) {
                    listener.onError(new Exception(String.valueOf(error)));
                }

                @Override
                public void onCancel(SHARE_MEDIA p) {
                    listener.onCancel();
                }
            });
        }
    }
}
