package com.cyralin.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyralin.imageloader.config.DisplayOptions;
import com.cyralin.imageloader.listener.ProgressListener;

/**
 * The newer version's picture loader, over Glide: shows a picture (URL, file or resource) in an
 * ImageView with the given {@link DisplayOptions}, as a still or an animated GIF, preloads
 * pictures into the cache, and releases a view's request.
 */
public class ImageLoader2 {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    private ImageLoader2() {
    }

    public void display(int resId, ImageView view) {
        Glide.with(view.getContext()).load(resId).into(view);
    }

    public void display(String url, ImageView view) {
        display(url, view, null);
    }

    public void display(Context context, String url, ImageView view, DisplayOptions options) {
        apply(context, Glide.with(context).load(url), options, 0).into(view);
    }

    public void display(String url, ImageView view, DisplayOptions options) {
        display(view.getContext(), url, view, options);
    }

    /**
     * Shows a picture, at its own size when fullSize is set, and tells the listener when it has
     * loaded (Glide gives no byte counts: 0 of 1 at the start, 1 of 1 once it is there).
     */
    public void display(String url, ImageView view, boolean fullSize, DisplayOptions options,
                        final ProgressListener listener) {
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        if (fullSize) {
            request = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        if (listener != null) {
            listener.onProgress(0, 1);
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                           boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onProgress(1, 1);
                    return false;
                }
            });
        }
        apply(view.getContext(), request, options, 0).into(view);
    }

    public void displayImage(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    /** As display, with corners of the given radius (pixels). */
    public void displayImage(String url, ImageView view, DisplayOptions options, int radius) {
        apply(view.getContext(), Glide.with(view.getContext()).load(url), options, radius).into(view);
    }

    public void displayGif(String url, ImageView view, DisplayOptions options) {
        apply(view.getContext(), Glide.with(view.getContext()).load(url).asGif(), options, 0).into(view);
    }

    /** The first frame only, also for a GIF. */
    public void displayStaticImage(String url, ImageView view, DisplayOptions options) {
        apply(view.getContext(), Glide.with(view.getContext()).load(url).asBitmap(), options, 0).into(view);
    }

    public void loadImage(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void loadImage(String url, ImageView view, int defaultRes) {
        display(url, view, new DisplayOptions.Builder().placeholder(defaultRes).error(defaultRes).build());
    }

    public void load(String url, ImageView view) {
        display(url, view, null);
    }

    public void load(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void load(String url, ImageView view, RequestListener<String, GlideDrawable> listener) {
        Glide.with(view.getContext()).load(url).listener(listener).into(view);
    }

    public void loadGif(String url, ImageView view, DisplayOptions options) {
        displayGif(url, view, options);
    }

    public void loadResource(int resId, ImageView view) {
        display(resId, view);
    }

    /** Loads a picture into the cache at the given size (Integer.MIN_VALUE: its own size). */
    public void preload(Context context, String url, int width, int height) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload(width, height);
    }

    public void release(ImageView view) {
        Glide.clear(view);
    }

    private static <T extends GenericRequestBuilder<?, ?, ?, ?>> T apply(Context context, T request,
                                                                          DisplayOptions options, int radius) {
        if (options != null) {
            if (options.getLoadingRes() != 0) {
                request.placeholder(options.getLoadingRes());
            }
            if (options.getErrorRes() != 0) {
                request.error(options.getErrorRes());
            }
            if (!options.isCrossFade()) {
                request.dontAnimate();
            }
            request.diskCacheStrategy(options.isCacheOnDisk() ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
            if (radius == 0) {
                radius = options.getRadius();
            }
        }
        if (options != null && options.isCircle()) {
            transform(request, new CenterCrop(context), new RoundTransformation(context, -1));
        } else if (radius > 0) {
            transform(request, new CenterCrop(context), new RoundTransformation(context, radius));
        }
        return request;
    }

    @SuppressWarnings("unchecked")
    private static void transform(GenericRequestBuilder request, BitmapTransformation... transformations) {
        if (request instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder) request).bitmapTransform(transformations);
        } else if (request instanceof com.bumptech.glide.BitmapRequestBuilder) {
            ((com.bumptech.glide.BitmapRequestBuilder) request).transform(transformations);
        }
    }

    /** Cuts a picture to a circle (radius -1) or to corners of the given radius. */
    private static class RoundTransformation extends BitmapTransformation {
        private final int radius;

        RoundTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (radius < 0) {
                width = height = Math.min(width, height);
            }
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(null);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);
            if (radius < 0) {
                float r = width / 2f;
                canvas.translate(-(source.getWidth() - width) / 2f, -(source.getHeight() - height) / 2f);
                canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader2.Round(" + radius + ")";
        }
    }
}
