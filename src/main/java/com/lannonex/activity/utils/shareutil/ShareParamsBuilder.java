/*
 * Holds each platform's app id, key, secret and redirect address. Every setter stores one value
 * and returns the same builder for chaining, and any field left unset stays null.
 */
package com.lannonex.activity.utils.shareutil;

/**
 * 第三方分享参数：QQ、微信、微博的应用 id / key / secret 和授权回调地址。
 */
public class ShareParamsBuilder {

    /**
     * These fields are package-private: ShareUtils and ShareHelper read qqAppId, wechatAppId and
     * weiboAppKey directly, with no getters.
     */
    String qqAppId;
    String qqAppSecret;
    String wechatAppId;
    String weiboAppKey;
    String weiboAppSecret;
    String redirectUrl;

    public static ShareParamsBuilder create() {
        return new ShareParamsBuilder();
    }

    public ShareParamsBuilder setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    public ShareParamsBuilder setQqAppSecret(String qqAppSecret) {
        this.qqAppSecret = qqAppSecret;
        return this;
    }

    public ShareParamsBuilder setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        return this;
    }

    public ShareParamsBuilder setWeiboAppKey(String weiboAppKey) {
        this.weiboAppKey = weiboAppKey;
        return this;
    }

    public ShareParamsBuilder setWeiboAppSecret(String weiboAppSecret) {
        this.weiboAppSecret = weiboAppSecret;
        return this;
    }

    public ShareParamsBuilder setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }
}
