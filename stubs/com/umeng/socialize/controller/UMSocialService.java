/*
 * Stand-in for the Umeng social SDK's service (com.umeng.socialize.controller.UMSocialService).
 * Its sign-in member keeps its shrunk name a(...) (no readable name in the app).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UMSocialService {

    /** Signs in on the platform and tells the listener. */
    void a(Activity activity, g platform, SocializeListeners.UMAuthListener listener);
}
