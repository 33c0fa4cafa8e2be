/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.common.CacheConfig): where caches go.
 * cacheDirectory is the name of the image disk cache folder inside the app's cache directory.
 */
package net.gaoxin.easttv.framework.common;

public class CacheConfig {

    public static String cacheDirectory = "image_cache";

    private CacheConfig() {
    }
}
