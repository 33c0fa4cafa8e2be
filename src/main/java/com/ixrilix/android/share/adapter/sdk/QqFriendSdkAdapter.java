/*
 * Turns the share entries into parameter bundles for a QQ share and hands the sending to task
 * objects run on the activity's UI thread. The constructor creates the SDK instance from the
 * AppKey entry and one QqShareListener bound to this adapter to receive the answers. The
 * package-private fields and get...Params methods are what the tasks can use. Audio and video
 * shares settle the text with checkSnsText first, while plain text is used as passed in.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixrilix.android.share.adapter.SdkAdapter;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * Shares to a QQ friend through the QQ SDK: text (a link with title and summary), audio or video.
 * The answer comes back through {@link QqShareListener}.
 */
public class QqFriendSdkAdapter extends SdkAdapter {

    final Activity acticity;
    final Tencent mQQShare;
    final QqShareListener mListener;

    public QqFriendSdkAdapter(Activity activity, int snsType, Map<String, Object> snsInfoMap,
                              ShareListener shareListener) {
        super(snsType, snsInfoMap, shareListener);
        this.acticity = activity;
        // The AppKey entry must be in the map before construction; the map is read after super has
        // replaced a null map with an empty one.
        this.mQQShare = Tencent.createInstance((String) this.snsInfoMap.get("AppKey"), activity);
        this.mListener = new QqShareListener(this);
    }

    public void shareText(String text) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        acticity.runOnUiThread(new QqFriendTextTask(this, text));
    }

    public void shareAudio() {
        acticity.runOnUiThread(new QqFriendAudioTask(this));
    }

    public void shareVideo(String videoUrl) {
        acticity.runOnUiThread(new QqFriendVideoTask(this, videoUrl));
    }

    Bundle getDefaultParams(String text) {
        // Text shares use req_type 1, the same as video; audio uses 2.
        Bundle params = getParams(1);
        params.putString("summary", text);
        // Here the url entry is the link target, whereas audio puts clickurl in targetUrl and url
        // in audio_url.
        params.putString("targetUrl", (String) snsInfoMap.get("url"));
        return params;
    }

    Bundle getAudioParams() {
        checkSnsText();
        Bundle params = getParams(2);
        params.putString("summary", (String) snsInfoMap.get("text"));
        params.putString("targetUrl", (String) snsInfoMap.get("clickurl"));
        params.putString("audio_url", (String) snsInfoMap.get("url"));
        return params;
    }

    Bundle getVideoParams(String videoUrl) {
        checkSnsText();
        Bundle params = getParams(1);
        params.putString("summary", (String) snsInfoMap.get("text"));
        // The video address passed in becomes the target, not an entry of the map.
        params.putString("targetUrl", videoUrl);
        return params;
    }

    private Bundle getParams(int type) {
        // title and imageUrl, taken from thumbnail, are common to all three kinds of share.
        Bundle params = new Bundle();
        params.putInt("req_type", type);
        params.putString("title", (String) snsInfoMap.get("title"));
        params.putString("imageUrl", (String) snsInfoMap.get("thumbnail"));
        return params;
    }
}
