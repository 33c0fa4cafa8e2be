/*
 * isCached answers first from a set of urls marked during this process and then from the image
 * loader's disk cache. The load-images setting is kept in the user_session preferences. The set
 * lives only in memory, so after a restart only the disk check remains.
 */
package com.lannonex.activity.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 图片缓存：一张图是否已缓存（本次已加载过，或在图片加载器的磁盘缓存里），以及“加载图片”的设置。
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    /**
     * Urls added through markCached or markLoaded; clear empties the set without touching the disk
     * cache.
     */
    private final Set<String> loaded = new HashSet<>();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isCached(String url) {
        if (url == null) {
            return false;
        }
        if (loaded.contains(url)) {
            return true;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // The disk cache is checked only once the loader is initialised, so before that any
        // unmarked url reports false.
        return loader.isInited() && DiskCacheUtils.findInCache(url, loader.getDiskCache()) != null;
    }

    public void markCached(String url) {
        if (url != null) {
            loaded.add(url);
        }
    }

    public void markLoaded(String url) {
        markCached(url);
    }

    public void clear() {
        loaded.clear();
    }

    public boolean isLoadImageEnabled() {
        // Defaults to true when the setting was never written; setLoadImageEnabled stores it with
        // apply, which writes to disk in the background.
        return AppContext.getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE).getBoolean("load_image", true);
    }

    public void setLoadImageEnabled(boolean enabled) {
        AppContext.getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putBoolean("load_image", enabled).apply();
    }
}
