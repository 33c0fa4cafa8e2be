/*
 * Shows up to three post images with sizes chosen by a type string: a mixture grid, video-comment
 * thumbnails or a 16:9 detail header. When there are more than three images, the third cell shows
 * a "+N" overlay. Off Wi-Fi, images whose URL is not yet marked in ImageCacheManager get a
 * tap-to-load overlay. Loading is done only in loadImage, which marks the URL so that later binds
 * load it right away.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.utils.DensityUtils;
import com.lannonex.activity.utils.ImageCacheManager;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.ScreenUtils;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    /**
     * Screen width minus 70dp, worked out once in the constructor and used as the span that the
     * grid cells divide.
     */
    int contentWidth;
    /**
     * Taken from the list once at construction, so both the item count and the cell sizes follow
     * the list size at that moment.
     */
    int dataCount;
    String type;
    public final String mixtureType = "MIXTURE";//混搭
    public final String videoCommentType = "VIDEO_COMMENT";//视频评论
    public final String mixtureDetailHeadType = "MIXTURE_DETAIL_HEAD";//混搭详情头部


    public ImageAdapter(List<ImageBean> data,String type) {
        super(R.layout.item_img, data);
        this.type = type;
        this.dataCount = data.size();
        contentWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f);

    }

    @Override
    public int getItemCount() {
        // Caps the count at three, so items past the third are never bound. Their number only
        // appears as the "+N" text.
        int size = dataCount <= 3 ? dataCount : 3;
        return size;

    }


    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        bindImage(helper, item);

    }

    protected void bindImage(BaseViewHolder helper, final ImageBean item) {
        ImageView ivImg = (ImageView)helper.getView(R.id.iv_img);
        TextView tvPicNum = (TextView)helper.getView(R.id.tv_pic_num);
        final TextView tvLoadImage = (TextView)helper.getView(R.id.tv_loadImage);
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) ivImg.getLayoutParams();


        // An unknown type matches no branch and keeps whatever sizes the layout params already
        // hold.
        if(mixtureType.equals(type)) {
            //混搭
            if(dataCount == 1) {
                layoutParams.width  = contentWidth;
                layoutParams.height = contentWidth;
                layoutParams.setMargins(0,0,0,0);

            } else if(dataCount == 2) {
                // Two cells share the width minus 20px for margins. With contentWidth 870, each
                // cell is (870-20)/2 = 425px square.
                layoutParams.width  = (contentWidth - 20)/2;
                layoutParams.height = (contentWidth - 20)/2;
                layoutParams.setMargins(5,5,5,5);

            } else if(dataCount > 2) {
                // Three cells share the width minus 30px. With contentWidth 870, each cell is
                // (870-30)/3 = 280px square.
                layoutParams.width = (contentWidth - 30)/3;
                layoutParams.height = (contentWidth - 30)/3;
                layoutParams.setMargins(5,5,5,5);
            }
        } else if(videoCommentType.equals(type)) {
            //视频评论
            layoutParams.width = (contentWidth - 30)/3;
            layoutParams.height = (contentWidth - 30)/3;
            layoutParams.setMargins(5,5,5,5);
        } else if(mixtureDetailHeadType.equals(type)) {
            //混搭头部
            layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f);
            // A height of 0.5625 times the width gives a 16:9 header. For a width of 990px this is
            // 556.875, cast down to 556.
            layoutParams.height = (int)((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) * 0.5625);

        }
        ivImg.setLayoutParams(layoutParams);
        // The overlay gets the same params object, so it covers exactly the image area.
        tvLoadImage.setLayoutParams(layoutParams);
        tvLoadImage.setGravity(Gravity.CENTER);
        // Only the third cell gets the count of hidden images. With 7 images it shows "+4", and
        // every other cell is cleared so recycled views lose old text.
        if (helper.getAdapterPosition() == 2 && dataCount > 3){
            tvPicNum.setText("+" + (dataCount - 3));
        }else{
            tvPicNum.setText("");
        }

        // The URL and target view are stored on the overlay at every bind, so a click reads the
        // values for the item bound now.
        tvLoadImage.setTag(R.string.view_tag1,item.getUrl());
        tvLoadImage.setTag(R.string.view_tag2, ivImg);

        // Tap-to-load is used only when the device is off Wi-Fi and this URL has not been loaded
        // before. In every other case the image loads right away.
        if (!NetworkUtils.isWifiConnected() && !ImageCacheManager.getInstance().isCached(item.getUrl())) {
            tvLoadImage.setVisibility(View.VISIBLE);
            tvLoadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag(R.string.view_tag1);
                    ImageView imageView = (ImageView) v.getTag(R.string.view_tag2);
                    loadImage(type, url, imageView, v);
                }
            });
        } else {
            loadImage(type,item.getUrl(),ivImg, tvLoadImage);
        }
    }

    /**
     * Hides the overlay, marks the URL as shown and then loads it. Video-comment images use
     * loadImage with null display options, and all other types use loadUrl.
     */
    private void loadImage(String type, String url, ImageView imageView, View view) {
        view.setVisibility(View.GONE);
        /**
         * 对显示过的图片标记
         */
        ImageCacheManager.getInstance().markCached(url);
        if(videoCommentType.equals(type)) {
            ImageLoader2.loadImage(mContext, url, imageView, (com.cyralin.imageloader.config.DisplayOptions) null);
        } else {
            ImageLoader2.loadUrl(mContext, url, imageView);
        }
    }

}
