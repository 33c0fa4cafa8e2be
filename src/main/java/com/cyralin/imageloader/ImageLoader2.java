/*
 * Loads pictures through Glide into ImageView instances from a network address, a File, a resource
 * id or any other model Glide accepts. Nearly every entry point funnels into the private show
 * method. show reads DisplayOptions and chooses between two request types: a bitmap request,
 * needed for a circle, rounded corners or a still first frame, and a drawable request, which can
 * fade in and be resized with override. The overload taking a ProgressListener builds its own
 * request instead. The static helpers also blur avatars with a two-pass box blur, classify picture
 * sizes and empty Glide's memory and disk caches; the only shared state is INSTANCE and the avatar
 * address prefix.
 */
package com.cyralin.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyralin.imageloader.config.DisplayOptions;

import java.io.File;
import java.util.Locale;

/**
 * 图片加载（Glide）：网址、本地路径、文件或资源显示到 ImageView，可带占位图、失败图、圆形或圆角；
 * 头像按用户 id 取地址；另有图片尺寸的判断。
 */
public class ImageLoader2 {

    /**
     * Base of the avatar address: loadAvatar and loadBlurAvatar append the user id and a fixed
     * size segment, so uid 42 becomes this prefix followed by 42/100x100.
     */
    private static final String AVATAR_URL = "http://img.forum.example/head/";
    /**
     * Created when the class loads; no call keeps per-request state here, so every caller shares
     * it.
     */
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    // ---- with options ----

    public void display(Object model, ImageView view, DisplayOptions options) {
        // The view's own context ties the request to that view's lifecycle; radius 0 lets options
        // decide the corner, and false keeps animated pictures animated.
        show(view.getContext(), model, view, options, 0, false);
    }

    public void display(Object model, ImageView view) {
        display(model, view, null);
    }

    public void displayImage(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void displayImage(String url, ImageView view) {
        display(url, view, null);
    }

    /** Shown with rounded corners of radius pixels. */
    public void displayImage(String url, ImageView view, DisplayOptions options, int radius) {
        // A positive radius here wins over options.getRadius() in show and forces the bitmap path,
        // so crossFade and size overrides in options do not apply.
        show(view.getContext(), url, view, options, radius, false);
    }

    /** Shown (faded in when crossFade) and the listener told when it has loaded or failed. */
    public void display(String url, ImageView view, boolean crossFade, DisplayOptions options,
                        final com.cyralin.imageloader.listener.ProgressListener listener) {
        // Unlike show, this always caches the source on disk and reads only placeholder and error
        // from options; circle, radius, size and the disk cache flag are not applied.
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // A resource id of 0 means not set, so no placeholder is applied.
        if (options != null && options.getLoadingRes() != 0) {
            request = request.placeholder(options.getLoadingRes());
        }
        if (options != null && options.getErrorRes() != 0) {
            request = request.error(options.getErrorRes());
        }
        if (!crossFade) {
            request = request.dontAnimate();
        }
        // Both callbacks return false so Glide still sets the error drawable or the loaded picture
        // on the view itself; the listener only observes.
        request.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model,
                                       com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                       boolean isFirstResource) {
                listener.onException(e);
                return false;
            }

            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                           com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // No intermediate progress is reported, so completion is sent as 1 of 1 before the
                // resource is handed over.
                listener.onProgress(1, 1);
                listener.onLoadComplete(resource);
                return false;
            }
        }).into(view);
    }

    public void displayGif(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void loadGif(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    /** The first frame only, also of a GIF. */
    public void displayStaticImage(String url, ImageView view, DisplayOptions options) {
        // still set to true forces the asBitmap path in show, which decodes a single frame.
        show(view.getContext(), url, view, options, 0, true);
    }

    public void loadImage(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void load(String url, ImageView view, DisplayOptions options) {
        display(url, view, options);
    }

    public void load(String url, ImageView view) {
        display(url, view, null);
    }

    /** Stops the view's pending load and lets its picture go. */
    public void release(ImageView view) {
        Glide.clear(view);
    }

    public void loadResource(int resId, ImageView view) {
        display(resId, view, null);
    }

    /** Fetches the picture into the disk cache without showing it (Glide starts it on the main thread; callers preload from worker threads). */
    public void preload(final Context context, final String url, final int width, final int height) {
        // The application context keeps the request from being tied to an activity's lifecycle;
        // width and height are the size the picture is decoded at for the cache.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload(width, height);
            }
        });
    }

    // ---- plain ----

    public static void load(Context context, Object model, ImageView view) {
        show(context, model, view, null, 0, false);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadPath(Context context, String path, ImageView view) {
        // A null path hands Glide a null model; any other string is wrapped in File so Glide reads
        // it as a local file rather than as an address.
        load(context, path == null ? null : new File(path), view);
    }

    public static void loadFile(Context context, String path, ImageView view) {
        loadPath(context, path, view);
    }

    public static void displayImage(Context context, String path, ImageView view) {
        loadPath(context, path, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view, DisplayOptions options) {
        show(context, url, view, options, 0, false);
    }

    /** The avatar of the user with this id, round. */
    public static void loadAvatar(Context context, Object uid, ImageView view) {
        // The circle option sends show down the bitmap path, where the avatar is wrapped in a
        // circular RoundedBitmapDrawable; uid is turned into text by concatenation, so a null uid
        // becomes the text null.
        show(context, AVATAR_URL + uid + "/100x100", view, new DisplayOptions.Builder().setCircle(true).build(), 0, false);
    }

    // ---- user area: a user page's blurred header ----

    /** The avatar of the user with this id, blurred over radius pixels (a user page's background). */
    public static void loadBlurAvatar(Context context, Object uid, final ImageView view, final int radius) {
        if (view == null) {
            return;
        }
        // asBitmap makes setResource receive a Bitmap whose pixels blur can read.
        Glide.with(context).load(AVATAR_URL + uid + "/100x100").asBitmap().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap bitmap) {
                // blur returns a new ARGB_8888 bitmap; a null bitmap, as when the target is
                // cleared, is passed through unchanged.
                super.setResource(bitmap == null ? null : blur(bitmap, radius));
            }
        });
    }

    /** A box blur: each pixel the mean of the (2r+1)x(2r+1) pixels around it, rows then columns. */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass from pixels into tmp: each line is a row of w pixels, neighbours are 1
        // apart and rows start w apart.
        boxPass(pixels, tmp, w, h, radius, 1, w);
        // Vertical pass from tmp back into pixels: each line is a column of h pixels, neighbours
        // are w apart and columns start 1 apart; pixels can be overwritten because the first pass
        // has already read all of it.
        boxPass(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs len pixels along each of the lines (step apart inside a line, lineStep apart between lines). */
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        // Pixel i of a line sits at line * lineStep + i * step in the flat array.
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends, so edge pixels average fewer values: with r
                // = 2 and len = 10, pixel 0 averages pixels 0..2 (n = 3) and pixel 5 averages 3..7
                // (n = 5). k = i is always inside, so n is at least 1, and r = 0 copies each pixel
                // unchanged.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[line * lineStep + k * step];
                    // Unsigned shift so an alpha of 0xFF gives 255 instead of a negative sum; the
                    // colour channels use a signed shift and are then masked to 8 bits.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each mean is truncated integer division and lies in 0..255, so the four shifted
                // channels never overlap.
                out[line * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        // The query part is cut off so a.GIF?v=2 still counts; Locale.US keeps lower-casing
        // independent of the device language.
        int query = url.indexOf('?');
        return (query < 0 ? url : url.substring(0, query)).toLowerCase(Locale.US).endsWith(".gif");
    }

    /** Both sides under 200 pixels. */
    public static boolean isSmallSize(int width, int height) {
        // Example: 199 x 199 is small, 199 x 300 is not.
        return width < 200 && height < 200;
    }

    /** Three times as tall as wide, or more. */
    public static boolean isLongImage(int width, int height) {
        // width > 0 stops a zero width from matching every height; 100 x 300 is long, 100 x 299 is
        // not.
        return width > 0 && height >= width * 3;
    }

    public static boolean isInvalidSize(int width, int height) {
        return width <= 0 || height <= 0;
    }

    public static void clearCache(Context context) {
        // Clears only the in-memory cache; the disk cache is emptied by clearDiskCache.
        Glide.get(context).clearMemory();
    }

    /** Empties the disk cache (on a background thread, as Glide requires). */
    public static void clearDiskCache(final Context context) {
        // A new thread on every call; the method returns before the cache is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    private static void show(Context context, Object model, final ImageView view, DisplayOptions options, final int radius,
                             boolean still) {
        if (view == null) {
            return;
        }
        final boolean circle = options != null && options.isCircle();
        // A positive radius argument wins: radius 8 with options radius 4 gives 8, radius 0 with
        // options radius 4 gives 4, and radius 0 with no options gives 0.
        final int corner = radius > 0 ? radius : options == null ? 0 : options.getRadius();
        // Null options cache the source on disk, matching the Builder's default of cacheOnDisk
        // true.
        DiskCacheStrategy cache = options == null || options.isCacheOnDisk() ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE;
        // Rounding needs a Bitmap to wrap, and asBitmap also gives a still frame; this path
        // applies neither crossFade nor the options' width and height.
        if (circle || corner > 0 || still) {
            com.bumptech.glide.BitmapRequestBuilder<Object, Bitmap> request = Glide.with(context).load(model).asBitmap()
                    .diskCacheStrategy(cache);
            if (options != null && options.getLoadingRes() != 0) {
                request = request.placeholder(options.getLoadingRes());
            }
            if (options != null && options.getErrorRes() != 0) {
                request = request.error(options.getErrorRes());
            }
            request.into(new BitmapImageViewTarget(view) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    // Only still requests without rounding reach this branch; they are shown as a
                    // plain bitmap.
                    if (!circle && corner <= 0) {
                        super.setResource(bitmap);
                        return;
                    }
                    RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                    // A circle takes precedence over a corner radius when both are set.
                    if (circle) {
                        round.setCircular(true);
                    } else {
                        round.setCornerRadius(corner);
                    }
                    // The rounded drawable replaces whatever placeholder the view was showing.
                    view.setImageDrawable(round);
                }
            });
            return;
        }
        DrawableRequestBuilder<Object> request = Glide.with(context).load(model).diskCacheStrategy(cache);
        if (options != null && options.getLoadingRes() != 0) {
            request = request.placeholder(options.getLoadingRes());
        }
        if (options != null && options.getErrorRes() != 0) {
            request = request.error(options.getErrorRes());
        }
        // With null options there is no fade.
        if (options == null || !options.isCrossFade()) {
            request = request.dontAnimate();
        }
        // Both sides must be positive; otherwise Glide sizes the picture to the view.
        if (options != null && options.width > 0 && options.height > 0) {
            request = request.override(options.width, options.height);
        }
        request.into(view);
    }
}
