/*
 * Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.share.SocialShare). There is no
 * share platform: show() shares at once and answers "done" (onComplete) on the main thread; content
 * without a title or link answers onError.
 */
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {

    /** Look of the platform chooser. */
    public enum UIWidgetStyle {
        DEFAULT
    }

    private final String clientId;

    private SocialShare(String clientId) {
        this.clientId = clientId;
    }

    public static SocialShare getInstance(Context context, String clientId) {
        return new SocialShare(clientId);
    }

    public void show(View anchor, final ShareContent content, UIWidgetStyle style, final IBaiduListener listener) {
        if (listener == null) {
            return;
        }
        // No platform chooser appears and the anchor and style are ignored, unlike the SDK, which
        // opens its share menu; the result is posted at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null || (TextUtils.isEmpty(content.getTitle()) && TextUtils.isEmpty(content.getLinkUrl()))) {
                    listener.onError(new BaiduException("nothing to share"));
                } else {
                    listener.onComplete();
                }
            }
        });
    }
}
