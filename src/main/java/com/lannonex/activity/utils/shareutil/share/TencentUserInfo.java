package com.lannonex.activity.utils.shareutil.share;

/**
 * 第三方授权带回的账号信息：平台的用户 id（openId）、访问令牌和昵称。
 */
public class TencentUserInfo {

    public static class ShareUserInfo {
        private final String openId;
        private final String accessToken;
        private final String name;

        public ShareUserInfo(String openId, String accessToken, String name) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.name = name;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getName() {
            return name;
        }
    }

    /** QQ 授权的账号。 */
    public static class QqShareData extends ShareUserInfo {
        public QqShareData(String openId, String accessToken, String name) {
            super(openId, accessToken, name);
        }
    }

    /** 微博用户。 */
    public static class WeiboUserInfo extends ShareUserInfo {
        public WeiboUserInfo(String openId, String accessToken, String name) {
            super(openId, accessToken, name);
        }
    }

    /** 微博授权（uid 与令牌）。 */
    public static class WeiboAuthInfo extends ShareUserInfo {
        public WeiboAuthInfo(String openId, String accessToken, String name) {
            super(openId, accessToken, name);
        }
    }
}
