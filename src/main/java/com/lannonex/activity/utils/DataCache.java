/*
 * Keeps one process-wide map that callers fill, read and then wipe as a whole; entries are never
 * removed one by one.
 */
package com.lannonex.activity.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间交接较大的数据（如预览的图片列表）：打开页面前放入，页面读取，关闭时清空。
 */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();
    /**
     * Putting an existing key replaces its value, and get on a missing key returns null.
     */
    private final Map<String, Object> data = new HashMap<>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void clear() {
        data.clear();
    }
}
