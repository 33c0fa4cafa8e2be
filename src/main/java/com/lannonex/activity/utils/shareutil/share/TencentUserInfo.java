/*
 * Groups the account value classes as static nested types; the outer class itself holds nothing.
 * ShareUserInfo carries all three fields, and each subclass only adds a distinct type. Callers can
 * store any of them as a ShareUserInfo and tell them apart with instanceof.
 */
package com.lannonex.activity.utils.shareutil.share;

/**
 * 第三方授权带回的账号信息：平台的用户 id（openId）、访问令牌和昵称。
 */
public class TencentUserInfo {

    /**
     * Fields are set once in the constructor and never change; nothing here checks for null, so
     * any of them may be absent.
     */
    public static class ShareUserInfo {
        private final String openId;
        private final String accessToken;
        private final String nickname;

        public ShareUserInfo(String openId, String accessToken, String nickname) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.nickname = nickname;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /** QQ 授权的账号。 */
    public static class QqShareData extends ShareUserInfo {
        /**
         * Adds no fields or behaviour; only the class marks where the value came from.
         */
        public QqShareData(String openId, String accessToken, String nickname) {
            super(openId, accessToken, nickname);
        }
    }

    /** 微博用户。 */
    public static class WeiboUserInfo extends ShareUserInfo {
        public WeiboUserInfo(String openId, String accessToken, String nickname) {
            super(openId, accessToken, nickname);
        }
    }

    /** 微博授权（uid 与令牌）。 */
    public static class WeiboAuthInfo extends ShareUserInfo {
        /**
         * Same fields as WeiboUserInfo; only the class distinguishes an authorization from a user
         * profile.
         */
        public WeiboAuthInfo(String openId, String accessToken, String nickname) {
            super(openId, accessToken, nickname);
        }
    }
}
