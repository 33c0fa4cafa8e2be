/*
 * Stand-in for the Umeng social SDK's listeners (com.umeng.socialize.controller.listener.SocializeListeners).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

/**
 * Only the auth listener is here; the real class holds other listener interfaces too.
 */
public class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told of a platform sign-in (authorisation). */
    public interface UMAuthListener {

        /** The sign-in started. */
        void onStart(SHARE_MEDIA platform);

        /** The sign-in succeeded; the bundle holds "uid", "access_token", "access_secret", "expires_in". */
        void onComplete(Bundle values, SHARE_MEDIA platform);

        /** The sign-in failed. */
        void onError(SocializeException error, SHARE_MEDIA platform);

        /** The user cancelled the sign-in. */
        void onCancel(SHARE_MEDIA platform);
    }
}
