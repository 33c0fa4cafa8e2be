/*
 * Binds GIF and image rows in a post's detail body. bindGif shows a GIF's static frame with a play
 * trigger, and bindGifPreview makes an image open the full-size viewer.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情正文里的图片行与 GIF 行：GIF 先显示静态的第一帧和“GIF”标记，点一下才加载动图；
 * 图片点开看大图。
 */
public class GifItemHelper {

    public static void bindGif(final PasteDetailAdapter.DownloadHolder holder, Type type, PasteDetailAdapter adapter,
                               Context context, int position, int group) {
        holder.setDownloadInfo(3, group, position);
        ImageView gif = holder.getView(R.id.iv_gif);
        ImageLoader2.getInstance().displayStaticImage(type.getPicUrl(), gif, null);
        holder.showDownloadState(0, 0, 0);
        // The same listener is set on both the progress view and the image, so a tap on either
        // calls showGif; no download is started here.
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showGif();
            }
        };
        holder.getView(R.id.cp).setOnClickListener(play);
        gif.setOnClickListener(play);
    }

    public static void bindGifPreview(final Type type, ImageView image, PasteDetailAdapter adapter) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element list is built from the row's URL on each tap, and the viewer opens
                // at index 0.
                List<ImageBean> images = new ArrayList<>();
                ImageBean bean = new ImageBean();
                bean.setUrl(type.getPicUrl());
                images.add(bean);
                UserProfileNavigator.openImages(v.getContext(), images, 0);
            }
        });
    }
}
