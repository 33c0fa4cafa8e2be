package com.lannonex.activity.module.taskCenter.helper;

import android.content.Context;

import com.lannonex.activity.utils.UserProfileNavigator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 按内容 id 与其 json 地址打开内容（帖子详情）。
 */
public class ContentNavigator {

    public static void navigate(Context context, String id, String mediaUrl) {
        UserProfileNavigator.openDetail(context, NumberUtils.toLong(id), 1, mediaUrl);
    }
}
