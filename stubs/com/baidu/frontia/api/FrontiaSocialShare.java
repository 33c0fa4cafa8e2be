/*
 * Stand-in for the Baidu Frontia SDK's social share (com.baidu.frontia.api.FrontiaSocialShare). There is
 * no share platform: show() shares at once and answers "done" (onSuccess) on the main thread;
 * content without a title or link answers onFailure.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class FrontiaSocialShare {

    public FrontiaSocialShare(Context context) {
    }

    public void show(View anchor, final FrontiaSocialShareContent content, final FrontiaSocialShareListener listener) {
        if (listener == null) {
            return;
        }
        // No share menu appears and the anchor is ignored, unlike Frontia, whose show opens its
        // platform chooser first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null || (TextUtils.isEmpty(content.getTitle()) && TextUtils.isEmpty(content.getLinkUrl()))) {
                    listener.onFailure(-1, "nothing to share");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
