package com.lannonex.activity.module.home.adapter;

import android.util.SparseArray;

import com.lannonex.activity.common.base.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GIFs of the reply picture grids: each grid's pictures (registered by the grid's key), and
 * the GIF files downloaded for them, found by status (the grid's key) and slot (the position).
 */
public class HomeAdapterManager {

    private static final HomeAdapterManager INSTANCE = new HomeAdapterManager();

    private final SparseArray<List<Type>> images = new SparseArray<>();
    private final Map<String, DownloadEntry> entries = new HashMap<>();

    public static HomeAdapterManager getInstance() {
        return INSTANCE;
    }

    public void registerImages(int key, List<Type> imageList) {
        images.put(key, imageList);
    }

    public synchronized DownloadEntry getEntry(int status, int slot) {
        return entries.get(status + ":" + slot);
    }

    synchronized void putEntry(int status, int slot, String filePath) {
        entries.put(status + ":" + slot, new DownloadEntry(filePath));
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
