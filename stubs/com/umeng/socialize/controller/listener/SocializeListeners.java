/*
 * Stand-in for the Umeng social SDK's listeners (com.umeng.socialize.controller.listener.SocializeListeners).
 * The members of UMAuthListener keep their shrunk names (no readable name in the app).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.g;

public class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told of a platform sign-in (authorisation). */
    public interface UMAuthListener {

        /** The sign-in started. */
        void a(g platform);

        /** The sign-in succeeded; the bundle holds "uid", "access_token", "access_secret", "expires_in". */
        void a(Bundle values, g platform);

        /** The sign-in failed. */
        void a(com.umeng.socialize.a.a error, g platform);

        /** The user cancelled the sign-in. */
        void b(g platform);
    }
}
