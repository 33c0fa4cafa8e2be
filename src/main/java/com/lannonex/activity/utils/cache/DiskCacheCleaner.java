/*
 * Walks the direct entries of one directory and hands each to FileUtils.deleteFile; the directory
 * itself is never removed here.
 */
package com.lannonex.activity.utils.cache;

import com.lannonex.activity.utils.FileUtils;

import java.io.File;

/**
 * 清空一个缓存文件夹里的内容（文件夹本身保留）。
 */
public class DiskCacheCleaner {

    public static void clear(File dir) {
        // A null dir, or one whose listing fails, yields null, and nothing happens.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtils.deleteFile(f);
            }
        }
    }
}
