/*
 * Binds picture items, each an optional caption and an optional image, into rows through
 * BaseQuickAdapter's convert. Images that ImageLoader2 does not judge long are sized to the screen
 * width minus 30dp and keep their aspect ratio. When the bean lacks dimensions, Glide loads the
 * bitmap first and the view is sized from it.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.mixture.PicBean;
import com.lannonex.activity.utils.DensityUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ScreenUtils;

public class PicAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        bindPicItem(helper,item);
    }

    protected void bindPicItem(BaseViewHolder helper, PicBean item){
        TextView tvBody = helper.getView(R.id.tv_body);
        final ImageView ivBody = helper.getView(R.id.iv_body);
        if(TextUtils.isEmpty(item.getPicDesc())){
            tvBody.setVisibility(View.GONE);
        }else{
            tvBody.setVisibility(View.VISIBLE);
            tvBody.setText(item.getPicDesc());
        }
        if(TextUtils.isEmpty(item.getUrl())){
            ivBody.setVisibility(View.GONE);
        }else{
            ivBody.setVisibility(View.VISIBLE);
            // Image taps go to the adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_body);
            // A zero width or height means the size is unknown; the else branch would also divide
            // by a zero width.
            if(item.getHeight() == 0 || item.getWidth() == 0){
                // Size unknown: load the bitmap first and scale the view from its real size
                Glide.with(mContext).load(item.getUrl()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable errorDrawable) {
                        super.onLoadStarted(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        // Long images keep the view's existing layout params; only other images
                        // are resized to near full width.
                        if(!ImageLoader2.isLongImage(bitmap.getWidth(),bitmap.getHeight())){
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBody.getLayoutParams();
                            // Width is the screen width minus 30dp, converted to pixels.
                            params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f);
                            // Integer arithmetic: at a width of 990 px, an 800x600 bitmap gives
                            // 990*600/800 = 742.
                            params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
                            ivBody.setLayoutParams(params);
                        }
                        ivBody.setImageBitmap(bitmap);

                    }
                });
            }else {
                // Same sizing as the bitmap path, but taken from the bean's stored dimensions, so
                // the view is sized before loading starts.
                if(!ImageLoader2.isLongImage(item.getWidth(),item.getHeight())){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBody.getLayoutParams();
                    params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f);
                    params.height = params.width * item.getHeight() / item.getWidth();
                    ivBody.setLayoutParams(params);
                }
                ImageLoader2.loadImage(mContext, item.getUrl(), ivBody, null);
            }
        }

    }

    protected PicAdapter() {
        super(0);
    }

}
