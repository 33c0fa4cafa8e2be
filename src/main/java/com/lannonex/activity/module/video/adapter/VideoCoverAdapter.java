/*
 * Shows media items in a grid of covers whose size depends on layoutMode. Mode 1 gives one wide
 * 16:9 cover, modes 2 and 4 give two columns, and 3 or above 4 give three columns. The media type
 * string decides what is loaded: a video thumbnail with a play icon and time, an image URL, or a
 * placeholder drawable for GIF and LONG.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.video.MediaBean;
import com.cyralin.imageloader.ImageLoader2;

public class VideoCoverAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {
    /**
     * Expected to hold the number of items in the grid. Modes 1, 2 and 4, and 3 or more all size
     * the cells differently, and 0 or a negative value keeps the layout's own size.
     */
    int layoutMode;
    int contentWidth;

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        bindCover(helper,item);

    }

    protected void bindCover(BaseViewHolder helper, MediaBean item) {

        FrameLayout flVideo = (FrameLayout)helper.getView(R.id.fl_video);
        ImageView ivCover = (ImageView)helper.getView(R.id.iv_video_cover);
        ImageView ivPlayer = (ImageView)helper.getView(R.id.iv_video_player);
        LinearLayout llVideoPlay = (LinearLayout)helper.getView(R.id.ll_video_play);
        TextView tvTime = (TextView)helper.getView(R.id.tv_video_time);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ivCover.getLayoutParams();
        if(layoutMode == 1) {
            //一张图
            llVideoPlay.setVisibility(View.VISIBLE);
            layoutParams.width = contentWidth;
            // With contentWidth 1000 the single cover is 1000 by 562px, a 16:9 box with no
            // margins.
            layoutParams.height = (int)(contentWidth * 0.5625);
            layoutParams.setMargins(0,0,0,0);

        } else if(layoutMode == 2  || layoutMode == 4) {
            // 两张图 || 四张图
            layoutParams.width = (contentWidth - 20)/2;
            // Square cells from the width minus 20px of margins. With 1000 each cell is 490px.
            layoutParams.height = (contentWidth - 20)/2;
            layoutParams.setMargins(5,5,5,5);

        } else if(layoutMode > 4 || layoutMode == 3) {
            // 三张图或四张以上
            layoutParams.width = (contentWidth - 30)/3;
            // Square cells from the width minus 30px. With 1000 each cell is (1000-30)/3 = 323px.
            layoutParams.height = (contentWidth - 30)/3;
            layoutParams.setMargins(5,5,5,5);

        }

        // The play icon and time are hidden first, so a recycled video cell shows neither for
        // other types.
        ivPlayer.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
         // The type is matched exactly and is case-sensitive. An unknown type loads nothing and
         // leaves the old cover in a recycled view.
         if("VIDEO".equals(item.getType())){
            ivPlayer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("10:00");
             ImageLoader2.loadUrl(mContext, item.getVideoThum(), ivCover);
        } else if("IMAGE".equals(item.getType())){
             ImageLoader2.loadUrl(mContext, item.getUrl(), ivCover);
        } else if("GIF".equals(item.getType())){
             Glide.with(mContext).load(R.drawable.no_img).into(ivCover);
        } else if("LONG".equals(item.getType())){
             Glide.with(mContext).load(R.drawable.no_img).into(ivCover);
        }
        // The params are applied after loading, so the computed size takes effect on this bind.
        ivCover.setLayoutParams(layoutParams);
    }

    protected VideoCoverAdapter() {
        super(0);
    }
}
