/*
 * Stand-in for the Umeng social SDK's service (com.umeng.socialize.controller.UMSocialService).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Only sign-in is declared; the real service also shares content and more.
 */
public interface UMSocialService {

    /** Signs in on the platform and tells the listener. */
    void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);
}
