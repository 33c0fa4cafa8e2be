/*
 * Process-wide registry, reached through getInstance(), of GIF URLs and downloaded GIF files, both
 * keyed by a (group, index) pair turned into a string. Binders register URLs and, after a
 * download, the file path, and getEntry lets a rebound cell skip downloading again. reset empties
 * both maps, and release also drops the weak activity reference.
 */
package com.lannonex.activity.module.home.adapter;

import android.app.Activity;

import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.common.base.Type;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情与评论列表里的 GIF：按（组，序号）登记每张 GIF 的地址与下载到的文件，页面离开时清空。
 * 帖子正文的 GIF 在第 0 组，序号是它在正文中的行；评论图片按评论的组登记。
 */
public class HomeAdapterManager {

    private static final HomeAdapterManager INSTANCE = new HomeAdapterManager();

    /**
     * Held weakly, so the registry does not keep a finished activity alive; getActivity returns
     * null once the activity is collected or after release.
     */
    private WeakReference<? extends Activity> activity;

    private final Map<String, GifInfo> gifs = new HashMap<>();

    private final Map<String, DownloadEntry> entries = new HashMap<>();

    public static HomeAdapterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the two numbers with an underscore, so group 2 and index 5 give "2_5". The separator
     * keeps (1, 23) and (12, 3) apart.
     */
    private static String key(int group, int index) {
        return group + "_" + index;
    }

    public void setActivity(WeakReference<? extends Activity> activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /** 正文第 position 行的 GIF */
    public void setItemPosition(int position, Type type) {
        // Body GIFs always use group 0, and a later call for the same row replaces the earlier
        // info.
        gifs.put(key(0, position), new GifInfo(type.getPicUrl()));
    }

    /** 一组评论图片里的 GIF */
    public void registerImages(int group, List<?> images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            Object image = images.get(i);
            // Only Type and ImageBean items yield a URL. Other items and null URLs are skipped,
            // and the index still follows the list position, so a skipped item leaves a gap.
            String url = image instanceof Type ? ((Type) image).getPicUrl()
                    : image instanceof ImageBean ? ((ImageBean) image).getUrl() : null;
            if (url != null) {
                gifs.put(key(group, i), new GifInfo(url));
            }
        }
    }

    public GifInfo getGifInfo(int group, int index) {
        return gifs.get(key(group, index));
    }

    /** 已下载的 GIF 文件，没有时为 null */
    public DownloadEntry getEntry(int group, int index) {
        return entries.get(key(group, index));
    }

    public void putEntry(int group, int index, String filePath) {
        entries.put(key(group, index), new DownloadEntry(filePath));
    }

    public void reset() {
        gifs.clear();
        entries.clear();
    }

    public void release() {
        reset();
        activity = null;
    }

    public static class GifInfo {
        private final String url;

        GifInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class DownloadEntry {
        private final String filePath;

        DownloadEntry(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
