/*
 * Shows the first picture of a post as one wide image, with a tag label and a circular progress
 * overlay on top. Each constructor calls initViews, which inflates the layout and sets up the
 * click handler. bindPost then stores the first gallery picture in the shared pic field, sizes the
 * image view through resizeImage and starts the load, whose listener drives the overlay. The click
 * handler reads the same pic field, so a tap does nothing until a bind has found a picture. clear
 * cancels the Glide request on the image view.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lannonex.activity.R;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.utils.ImageUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.widget.CircleProgress;
import com.cyralin.imageloader.listener.ProgressListener;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.DensityUtils;

public class LargeImgView extends FrameLayout {

    private Context context;
    private ImageView imageView;
    private CircleProgress progressView;
    private TextView tagView;
    private TextView promView;

    /**
     * Null until bindPost sees a non-empty gallery; the click handler opens the photo browser only
     * when it is set.
     */
    private Pic pic;

    public LargeImgView(Context context) {
        super(context);
        initViews(context);
    }

    public LargeImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LargeImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The findViewById lookups work only after inflate has attached the layout to this frame, so
     * the order of these steps matters.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.mop_view_large_img, this);
        imageView = (ImageView) findViewById(R.id.ivPic);
        progressView = (CircleProgress) findViewById(R.id.cirProgress);
        tagView = (TextView) findViewById(R.id.tv_tag);
        promView = (TextView) findViewById(R.id.tv_prom);
        setImageClickListener();
    }

    /**
     * Does nothing when the gallery is null or empty, and leaves the views as they were; otherwise
     * only the first picture is shown.
     */
    public void bindPost(Post post, DisplayOptions displayOptions) {
        ArrayList<Pic> imgs = post.getGalleryList();
        if (imgs != null && imgs.size() != 0) {
            pic = imgs.get(0);
            boolean longImg = post.isLargeImg();
            boolean isGif = UrlUtils.isGif(pic.getUrl());
            // The long-image label wins over GIF, so a long GIF shows the long-image text; the tag
            // is hidden when neither applies.
            tagView.setText(longImg ? "\u957f\u56fe" : isGif ? "GIF" : "");
            tagView.setVisibility(isGif || longImg ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams params1 = (LayoutParams) tagView.getLayoutParams();
            params1.bottomMargin = longImg ? DensityUtils.dp2px(context, 10f) : DensityUtils.dp2px(context, 10f);
            resizeImage(pic);
            progressView.setText(isGif ? "GIF" : "");
            // A cached picture hides the overlay before loading starts; otherwise it stays visible
            // until progress reaches the total or the load completes.
            if (ImageUtils.isCached(context, pic.getUrl())) {
                progressView.setVisibility(View.GONE);
            }
            ImageLoader2.getInstance().display(pic.getUrl(), imageView, true, displayOptions, new ProgressListener() {
                @Override
                public void onProgress(int current, int total) {
                    AppLogger.log("Progress:" + current + ":" + total);
                    // Progress maps onto 0–100: 300 of 1200 gives scale 0.25 and value 25, and
                    // reaching the total hides the overlay. Zero or unknown counts reset it to 0
                    // of 1.
                    if (current > 0 && total > 0) {
                        float scale = (float) current / total;
                        progressView.setMaxValue(100);
                        progressView.setValue((int) (scale * 100));
                        if (scale >= 1) {
                            progressView.setVisibility(View.GONE);
                        }
                    } else {
                        progressView.setMaxValue(1f);
                        progressView.setValue(0f);
                    }
                }

                @Override
                public void onLoadComplete(GlideDrawable bitmapCallback) {
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onException(Exception e) {

                }
            });
        }
    }

    /**
     * Wraps the single picture in a new one-element list and opens the browser at index 0.
     */
    private void setImageClickListener() {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic != null) {
                    ArrayList<Pic> pics = new ArrayList<Pic>();
                    pics.add(pic);
                    UserProfileNavigator.startPhotoBrowser(context, pics, 0);
                }
            }
        });
    }

    /**
     * Width is the screen width less 24 dp, and height follows the picture's aspect ratio, capped
     * at that width. On a 1080 px screen at density 3 the width is 1008. A 1000x500 picture gives
     * height 504; a 500x1000 picture gives 2016, capped to 1008. A zero width or height gives a
     * square.
     */
    private void resizeImage(Pic pic) {
        if (pic != null) {
            int imageWidth = pic.getWidth();
            int imageHeight = pic.getHeight();
            int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 24);
            int screenHeight = DensityUtils.getScreenHeight(AppContext.getContext());
            int newHeight;
            if (imageWidth != 0 && imageHeight != 0) {
                newHeight = (int) (screenWidth / ((float) imageWidth / imageHeight));
            } else {
                newHeight = screenWidth;
            }
            // never taller than wide
            newHeight = newHeight > screenWidth ? screenWidth : newHeight;
            // CENTER_CROP fills the capped box, so tall pictures lose their top and bottom edges.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // New params replace the ones from the layout and center the image horizontally.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, newHeight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Glide.clear cancels any pending request on the image view and releases what it holds.
     */
    public void clear() {
        if (imageView != null) {
            Glide.clear(imageView);
        }

    }
}
