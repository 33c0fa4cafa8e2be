/*
 * Immutable value object whose fields are set once in the constructor and only read afterwards.
 * User and token share the ShareUserInfo type, so which of their fields are filled depends on the
 * caller that builds the result.
 */
package com.lannonex.activity.utils.shareutil.share;

import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.ShareUserInfo;

/**
 * 一次授权的结果：平台（1 QQ，3 微信，5 微博）、平台上的用户（昵称）、令牌（openId 与访问令牌），微信时是授权码。
 */
public class ShareResult {
    /**
     * Stored as given; the constructor does not check the platform code against any range.
     */
    private final int type;
    private final ShareUserInfo userInfo;
    private final ShareUserInfo token;
    private final String code;

    public ShareResult(int type, ShareUserInfo userInfo, ShareUserInfo token, String code) {
        this.type = type;
        this.userInfo = userInfo;
        this.token = token;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public ShareUserInfo getUserInfo() {
        return userInfo;
    }

    public ShareUserInfo getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }
}
