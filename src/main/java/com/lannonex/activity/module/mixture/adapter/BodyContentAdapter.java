/*
 * Binds a mixed text-and-image body into a list, one row per BodyContent, using a text layout or
 * an image layout depending on the view type. Text rows use one shared sp size, and setTextSize
 * changes it for all rows at once. Image rows are sized before loading when the item has a width
 * and height. When it does not, the row is sized after Glide delivers the bitmap. Off Wi-Fi, when
 * ImageCacheManager does not report the URL as cached, a load prompt is shown and the load waits
 * for a tap; both load paths hide that prompt and mark the URL first.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.mixture.BodyContent;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ImageCacheManager;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.DensityUtils;

import java.util.List;

/**
 * Title: BodyContentAdapter
 * <p>
 * Description:混合文列表图文混排adapter
 * </p>
 */
public class BodyContentAdapter extends BaseMultiItemQuickAdapter<BodyContent, BaseViewHolder> {

    /**
     * Font size in sp for text rows. It starts from UserSession's default and is applied again on
     * every bind.
     */
    private int textSize;

    public BodyContentAdapter(List data) {
        super(data);
        // View type 1 inflates the image row and 0 the text row, and convert switches on the same
        // two values.
        addItemType(1, R.layout.item_body_image);
        addItemType(0, R.layout.item_body_text);
        textSize = UserSession.getDefaultTextSize();
    }

    @Override
    protected void convert(BaseViewHolder helper, BodyContent item) {
        switch (helper.getItemViewType()) {
            case 0:
                TextView textView = helper.getView(R.id.tv_body);
                // COMPLEX_UNIT_SP makes the given size also scale with the system font-size
                // setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setText(item.getContent());
                break;
            case 1:
                final ImageView imageView = helper.getView(R.id.iv_body);
                final TextView tv_load=helper.getView(R.id.tv_load);
                // The prompt carries the URL and the target view as tags, so its click listener
                // reads them from the clicked view when tapped rather than from this bind's
                // locals.
                tv_load.setTag(R.string.view_tag1,item.getContent());
                tv_load.setTag(R.string.view_tag2,imageView);
                // The image view records the URL it is currently bound to, so a load started for
                // an earlier binding can tell that it no longer applies.
                imageView.setTag(R.string.view_tag1,item.getContent());
                FrameLayout.LayoutParams params;
                // Without a known width or height the view can't be sized in advance, so this
                // branch loads through loadImageWithGlide, which sizes the view from the decoded
                // bitmap.
                if(item.getW()==0||item.getH()==0){
                    if(!NetworkUtils.isWifiConnected()&&!ImageCacheManager.getInstance().isCached(item.getContent())) {
                        tv_load.setVisibility(View.VISIBLE);
                        tv_load.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url=(String)v.getTag(R.string.view_tag1);
                                ImageView imageView=(ImageView)v.getTag(R.string.view_tag2);
                                loadImageWithGlide(url,imageView,v);//加载图片
                            }
                        });
                    }else{
                        //加载图片
                        loadImageWithGlide(item.getContent(),imageView,tv_load);
                    }
                }else {
                    if (ImageLoader2.isInvalidSize(item.getW(), item.getH())) {
                        params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        // Width is the full screen less 30dp. A fixed 200dp height is used when
                        // ImageLoader2.isInvalidSize rejects the item's dimensions.
                        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30);
                        params.height = DensityUtils.dpToPx(200);
                        imageView.setLayoutParams(params);
                    } else {
                        params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30);
                        // The height keeps the item's aspect ratio using integer division, e.g. a
                        // 990px width for an 800x600 image gives 990*600/800 = 742.
                        params.height = params.width * item.getH() / item.getW();
                        imageView.setLayoutParams(params);
                    }
                    // The prompt takes the image's params so it covers the same area, with its
                    // text centred.
                    tv_load.setLayoutParams(params);
                    tv_load.setGravity(Gravity.CENTER);
                    //当非wifi且缓存中没有该图片时 则显示提示
                    if(!NetworkUtils.isWifiConnected()&&!ImageCacheManager.getInstance().isCached(item.getContent())){
                        tv_load.setVisibility(View.VISIBLE);
                        tv_load.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url=(String)v.getTag(R.string.view_tag1);
                                ImageView imageView=(ImageView)v.getTag(R.string.view_tag2);
                                loadImage(url,imageView,v);//加载图片
                            }
                        });
                    }else{
                        //加载图片
                        loadImage(item.getContent(),imageView,tv_load);
                    }
                }
                break;
        }
    }

    /**
     * Rebinds all rows so every text row picks up the new sp size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    /**
     * Hides the prompt and marks the URL before ImageLoader2 starts, so the mark is made whether
     * or not the load succeeds. The view keeps the size convert gave it.
     */
    private void loadImage(String url,ImageView iv,View loadview){
        loadview.setVisibility(View.GONE);
        ImageCacheManager.getInstance().markLoaded(url);
        ImageLoader2.loadImage(mContext,url,iv,null);
    }

    private void loadImageWithGlide(final String url, final ImageView iv, View loadView){
        loadView.setVisibility(View.GONE);//加载图片
        ImageCacheManager.getInstance().markLoaded(url);
        // Loads as a bitmap with no animation into a SimpleTarget, so the view's size and bitmap
        // are set by hand once the result is ready.
        Glide.with(mContext).load(url).asBitmap()
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        // The view has since been bound to another item, so this result is dropped.
                        if (!url.equals(iv.getTag(R.string.view_tag1))) {
                            return;
                        }
                        FrameLayout.LayoutParams params;
                        // When ImageLoader2 rejects the bitmap's size, the view keeps its current
                        // params but still shows the bitmap.
                        if (!ImageLoader2.isInvalidSize(resource.getWidth(), resource.getHeight())) {
                            params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                            params.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30);
                            // Uses the same ratio rule as convert, applied to the decoded bitmap's
                            // pixel size.
                            params.height = params.width * resource.getHeight() / resource.getWidth();
                            iv.setLayoutParams(params);
                        }
                        iv.setImageBitmap(resource);
                    }
                });
    }
}
