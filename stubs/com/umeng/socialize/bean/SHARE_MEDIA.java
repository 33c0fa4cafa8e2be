/*
 * Stand-in for the Umeng social SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only SINA exists here; the real enum also lists platforms such as QQ and WEIXIN.
     */
    SINA
}
