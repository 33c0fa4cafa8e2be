/*
 * Prepares a WeChat share. The constructor creates an API object for the AppKey entry, and each
 * share method starts a new thread of its task class bound to this adapter. The package-private
 * members are what those tasks can use. getBitmapBytes turns a bitmap into JPEG bytes, scaling it
 * to THUMB_SIZE wide when a thumbnail is wanted and recycling as asked.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrilix.android.share.adapter.SdkAdapter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Shares to a WeChat friend through the WeChat SDK: text, image, music, video or web page, each on
 * its own thread. WeChat answers through the app's wxapi.WXEntryActivity.
 */
public class WXFriendSdkAdapter extends SdkAdapter {

    /** Width of a thumbnail sent with a message. */
    private static final int THUMB_SIZE = 150;

    final IWXAPI api;
    /** 0: a friend, 1: the moments. */
    int timeline;

    public WXFriendSdkAdapter(Context context, int snsType, Map<String, Object> snsInfoMap,
                              ShareListener shareListener) {
        super(snsType, snsInfoMap, shareListener);
        this.api = WXAPIFactory.createWXAPI(context, (String) this.snsInfoMap.get("AppKey"));
        this.timeline = 0;
    }

    public void shareText() {
        new WxFriendTextTask(this).start();
    }

    public void shareImage(Bitmap bitmap) {
        new WxFriendImageTask(this, bitmap).start();
    }

    public void shareMusic(Bitmap thumb) {
        new WxFriendMusicTask(this, thumb).start();
    }

    public void shareVideo(Bitmap thumb) {
        new WxFriendVideoTask(this, thumb).start();
    }

    public void shareWebpage(Bitmap thumb) {
        new WxFriendWebpageTask(this, thumb).start();
    }

    String buildTransaction(String type) {
        // The type followed by the current millisecond count, e.g. "text" and 12345 give
        // text12345; two calls in the same millisecond give the same id.
        return type + System.currentTimeMillis();
    }

    /** JPEG bytes of the bitmap, scaled to thumbnail width when asked; the bitmap recycled when asked. */
    byte[] getBitmapBytes(Bitmap bitmap, boolean thumb, boolean needRecycle) {
        Bitmap bmp = bitmap;
        // Only wider bitmaps are scaled; a thumbnail request for a bitmap 150 px wide or narrower
        // keeps it as it is.
        if (thumb && bitmap.getWidth() > THUMB_SIZE) {
            bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                    THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
            if (needRecycle) {
                // The source is recycled only if the caller gave it up; the scaled copy was made
                // here, so it is always recycled after compression.
                bitmap.recycle();
            }
            needRecycle = true;
        }
        return bmpToByteArray(bmp, needRecycle);
    }

    static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 85, so any transparency is lost.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            // Recycled only after compress, once the bytes are already in the stream.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
