/*
 * Fills the ad block's title text and image from either an in-app ad Post or a Baidu native ad
 * response; both paths share one show method.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Post;

/**
 * 帖子详情里的广告块：广告的标题与图片填进块里（自有广告取帖子的标题与首图，百度原生广告取它的标题与图片）。
 */
public class AdViewBinder {

    public static void bind(Context context, String page, LinearLayout layout, Post adPost) {
        show(layout, adPost.getTitle(), adPost.getPicUrl());
    }

    public static void bind(Context context, String page, LinearLayout layout, NativeResponse response) {
        show(layout, response.getTitle(), response.getImageUrl());
    }

    private static void show(LinearLayout layout, String title, String image) {
        ((TextView) layout.findViewById(R.id.tv_ads_title)).setText(title);
        // With no image URL the title is still set, but the image view is left as it was.
        if (image != null) {
            ImageLoader2.getInstance().displayImage(image, (ImageView) layout.findViewById(R.id.iv_ads_image));
        }
    }
}
