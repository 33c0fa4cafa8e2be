package com.lannonex.activity.utils.shareutil.share;

import com.lannonex.activity.utils.shareutil.share.TencentUserInfo.ShareUserInfo;

/**
 * 一次授权的结果：平台（1 QQ，3 微信，5 微博）、账号信息，微信时是授权码。
 */
public class ShareResult {
    private final int type;
    private final ShareUserInfo authInfo;
    private final ShareUserInfo userInfo;
    private final String authCode;

    public ShareResult(int type, ShareUserInfo authInfo, ShareUserInfo userInfo, String authCode) {
        this.type = type;
        this.authInfo = authInfo;
        this.userInfo = userInfo;
        this.authCode = authCode;
    }

    public int getType() {
        return type;
    }

    public ShareUserInfo getAuthInfo() {
        return authInfo;
    }

    public ShareUserInfo getUserInfo() {
        return userInfo;
    }

    public String getAuthCode() {
        return authCode;
    }
}
