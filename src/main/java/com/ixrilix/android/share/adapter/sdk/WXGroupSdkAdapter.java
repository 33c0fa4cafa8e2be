/*
 * Makes the friend-sharing adapter post to the timeline. The constructor sets timeline to 1 and
 * reads the image link from the info map. Image sharing is handed to a WxGroupImageTask, which is
 * built from this adapter and the bitmap.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Shares to the WeChat moments: as {@link WXFriendSdkAdapter}, on the timeline; an image by the
 * "imgurl" entry.
 */
public class WXGroupSdkAdapter extends WXFriendSdkAdapter {

    final String imgurl;

    public WXGroupSdkAdapter(Context context, int snsType, Map<String, Object> snsInfoMap,
                             ShareListener shareListener) {
        super(context, snsType, snsInfoMap, shareListener);
        // This runs after super(), so it overrides whatever the parent constructor left in
        // timeline.
        this.timeline = 1;
        this.imgurl = (String) this.snsInfoMap.get("imgurl");
    }

    @Override
    public void shareImage(Bitmap bitmap) {
        new WxGroupImageTask(this, bitmap).start();
    }
}
