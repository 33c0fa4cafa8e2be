/*
 * clear empties both the DataCache and the ImageCacheManager singletons in one call.
 */
package com.lannonex.activity.utils.prefs;

import com.lannonex.activity.utils.DataCache;
import com.lannonex.activity.utils.ImageCacheManager;

/**
 * 应用退到后台时放掉只在前台用的内存数据：页面间交接的数据和本次加载过的图片记录。
 */
public class ForegroundCleaner {

    public static void clear() {
        DataCache.getInstance().clear();
        ImageCacheManager.getInstance().clear();
    }
}
