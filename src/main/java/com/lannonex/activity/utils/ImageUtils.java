/*
 * Both methods pass the url to ImageCacheManager.isCached and return its answer.
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * 图片是否已缓存（见 {@link ImageCacheManager}）。
 */
public class ImageUtils {

    public static boolean isImageCached(Context context, String url) {
        return ImageCacheManager.getInstance().isCached(url);
    }

    public static boolean isCached(Context context, String url) {
        return isImageCached(context, url);
    }
}
