/*
 * Sets Glide's cache limits when Glide builds its singleton; no components are registered, so
 * Glide's default loaders stay in place.
 */
package com.cyralin.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import net.gaoxin.easttv.framework.common.AppHolder;
import net.gaoxin.easttv.framework.common.CacheConfig;

public class MopGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The memory cache and the bitmap pool are each sized to memoryCacheSize on their own, so
        // together they may hold up to twice that amount.
        builder.setMemoryCache(new LruResourceCache(AppHolder.memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(AppHolder.memoryCacheSize));
        // The disk cache lives in a subfolder named by CacheConfig.cacheDirectory inside the app's
        // internal cache storage, capped at 52428800 bytes (50 MiB).
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, CacheConfig.cacheDirectory,
                52428800));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
