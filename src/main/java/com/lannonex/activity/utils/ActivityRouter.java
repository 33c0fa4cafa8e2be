/*
 * Opens CompleteSendVideoActivity and passes the video under the extra key "video", which that
 * screen must read with the same key.
 */
package com.lannonex.activity.utils;

import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.module.sendPost.ui.CompleteSendVideoActivity;

/**
 * 发布视频的下一步：完善发布信息页（标题、分类、封面）。
 */
public class ActivityRouter {

    public static void toEditVideo(Context context, Video video) {
        context.startActivity(new Intent(context, CompleteSendVideoActivity.class).putExtra("video", video));
    }
}
