/*
 * Stand-in for the share SDK's cache of the QQ sign-in (com.ixrilix.android.share.util.ShareCache):
 * the last QQ token, open id and the time (ms) the token expires.
 */
package com.ixrilix.android.share.util;

public class ShareCache {

    public static String qqAccessToken;
    public static String qqOpenId;
    public static long qqExpiresTime;

    private ShareCache() {
    }
}
