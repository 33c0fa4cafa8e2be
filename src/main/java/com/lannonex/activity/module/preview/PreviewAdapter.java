/*
 * Supplies ViewPager pages for an image preview, each page being an inflated item_preview_photo
 * layout that shows one item from either a list of local Media or a list of ImageBean.
 * instantiateItem picks the source item, and createPageView inflates the page and inserts an image
 * view under the loading spinner. That view is either a Glide-loaded PhotoView, for GIFs and
 * images that isSmallSize rejects, or a SubsamplingScaleImageView, for the rest, with a minimum
 * scale fitted to screen width. Every load path hides the spinner when it finishes. Taps and long
 * presses go to an optional PreviewListener set through setListener.
 */
package com.lannonex.activity.module.preview;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.utils.ImageSizeUtils.ImageSizeHelper;
import com.lannonex.activity.utils.ListUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.medialoader.Media;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewAdapter extends PagerAdapter {

    private List<ImageBean> images;
    private List<Media> medias;
    private Context context;
    /**
     * Root view of the page ViewPager last reported as primary, set in setPrimaryItem.
     */
    private View primaryItem;

    /**
     * Minimum zoom of the most recently built subsampling page: screen width divided by image
     * width, at two decimals, where -1 means not yet computed. This one field is shared by every
     * page, so each new subsampling page overwrites it, including from its asynchronous download
     * callback.
     */
    BigDecimal minScale = new BigDecimal(-1);

    private PreviewListener listener;

    /**
     * Either list may be null. Both lists are kept by reference, so the pager sees later changes
     * to them only after notifyDataSetChanged.
     */
    public PreviewAdapter(Context context, List<Media> medias, List<ImageBean> images) {
        this.medias = medias;
        this.context = context;
        this.images = images;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own root view, which instantiateItem returns.
        return view == o;
    }

    /**
     * Reads from medias whenever it holds at least one entry, otherwise from images; position must
     * be below getCount.
     */
    public Object getItem(int position) {
        return ListUtils.isNotEmpty(medias) ? medias.get(position) : images.get(position);
    }

    @Override
    public int getCount() {
        // A non-null medias decides the count even when it is empty, so images are counted only
        // when medias is null; with both null the count is 0.
        return medias == null ? images == null ? 0 : images.size() : medias.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // The item's type, not which list is set, decides which createPageView argument is filled;
        // the other one is passed as null.
        if (getItem(position) instanceof ImageBean) {
            view = createPageView(container, (ImageBean) getItem(position), null);
        } else {
            view = createPageView(container, null, medias.get(position));
        }
        // The same view is added to the container and returned as the page key, which destroyItem
        // later casts back and removes.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = (View) object;
    }

    /**
     * Exactly one of imageBean and media must be non-null; with both null, the first check
     * dereferences media and throws NullPointerException. The returned view is not attached,
     * because instantiateItem adds it.
     */
    private View createPageView(ViewGroup container, final ImageBean imageBean, Media media) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview_photo, container, false);

        FrameLayout fl_all = (FrameLayout) view.findViewById(R.id.fl_all);

        final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);

        // Takes the PhotoView path when the given source is a GIF or ImageLoader2.isSmallSize
        // rejects its dimensions. Each half of the condition null-checks one argument first, so
        // only the non-null source is examined.
        if ((imageBean == null && (ImageLoader2.isGif(media.getPath()) ||
                !ImageLoader2.isSmallSize(media.getW(), media.getH()))) ||
                (media == null && (ImageLoader2.isGif(imageBean.getUrl())
                        || !ImageLoader2.isSmallSize(imageBean.getWidth(), imageBean.getHeight())))) {

            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (listener != null) listener.onTap();
                }

            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // imageBean is null on media pages, so the listener receives null there.
                    // Returning false leaves the long click unconsumed.
                    if (listener != null) listener.onLongPress(imageBean);
                    return false;
                }
            });

            // Index 0 puts the image beneath the layout's existing children, so the loading
            // spinner draws on top until it is hidden.
            fl_all.addView(photoView, 0);

            // Holds a String URL for network images or a file Uri for local media; Glide accepts
            // either as the load model.
            Object url;
            boolean isGif;
            if (imageBean != null) {
                url = imageBean.getUrl();
                isGif = ImageLoader2.isGif(imageBean.getUrl());
            } else {
                url = Uri.fromFile(new File(media.getPath()));
                isGif = ImageLoader2.isGif(media.getPath());
            }

            if (isGif) {
                // asGif decodes the animated frames, and SOURCE caches the original bytes on disk.
                // Both listener methods hide the spinner on success or failure and return false,
                // so Glide still applies the result or error to photoView itself.
                Glide.with(context).load(url).asGif().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<Object, GifDrawable>() {
                            @Override
                            public boolean onException(Exception e, Object o, Target<GifDrawable> target, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable>
                                    target, boolean isFromMemoryCache, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(photoView);
            } else {
                Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<Object, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Object model,
                                                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, Object model,
                                                    Target<GlideDrawable> target, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(photoView);
            }

        } else {

            // Cleared before this page computes its own value.
            minScale = new BigDecimal(-1);

            final SubsamplingScaleImageView subsamplingView = new SubsamplingScaleImageView(context);
            subsamplingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // CUSTOM makes the view use the minimum scale passed to setMinScale rather than its
            // own fit rule; zoom is capped at 10x.
            subsamplingView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            subsamplingView.setMaxScale(10);
            subsamplingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onTap();
                }
            });

            fl_all.addView(subsamplingView, 0);

            if (imageBean != null) {
                // downloadOnly fetches the image into Glide's cache and returns the local File,
                // which is what the file-Uri ImageSource below needs.
                Glide.with(context).load(imageBean.getUrl()).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                        int[] size = ImageSizeHelper.getSize(resource.getPath());
                        // Fit-to-width scale at two decimals with HALF_DOWN rounding. A 1080-pixel
                        // screen and a 1600-pixel-wide image give exactly 0.675, which rounds to
                        // 0.67; a 720-pixel-wide image gives 1.50.
                        minScale = new BigDecimal(ScreenUtils.getScreenWidth()).divide(new BigDecimal(size[0]), 2, RoundingMode.HALF_DOWN);

                        subsamplingView.setMinScale(minScale.floatValue());

                        loading.setVisibility(View.GONE);
                        // Opens at the minimum scale just set, with the centre requested at source
                        // point (0,0) and no rotation.
                        subsamplingView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                new ImageViewState(subsamplingView.getMinScale(), new PointF(0, 0), 0));
                    }
                });
            } else {
                // A zero width would make the division fail, so in that case the view keeps its
                // default minimum scale and getMinScale below returns that default.
                if (media.getW() != 0) {
                    minScale = new BigDecimal(ScreenUtils.getScreenWidth()).divide(new BigDecimal(media.getW()), 2, RoundingMode.HALF_DOWN);
                    subsamplingView.setMinScale(minScale.floatValue());
                }

                // Local files need no download, so the spinner is hidden at once and the view
                // decodes straight from the file path.
                loading.setVisibility(View.GONE);
                subsamplingView.setImage(ImageSource.uri(Uri.fromFile(new File(media.getPath()))),
                        new ImageViewState(subsamplingView.getMinScale(), new PointF(0, 0), 0));
            }
        }


        return view;
    }

    /**
     * onTap fires from both page kinds, but onLongPress fires only from PhotoView pages.
     */
    public interface PreviewListener {
        void onTap();

        void onLongPress(ImageBean imageBean);
    }

}
