/*
 * Measures and deletes files or whole folder trees by recursing through listFiles; getFileSize and
 * deleteFile take either a file or a folder.
 */
package com.lannonex.activity.utils;

import java.io.File;

/**
 * 文件与文件夹的大小、删除（设置页的缓存）。
 */
public class FileUtils {

    /** The size of a file, or of everything in a folder; 0 when there is nothing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isDirectory() ? getDirSize(file) : file.length();
    }

    public static long getDirSize(File dir) {
        long size = 0;
        // listFiles gives null for an unreadable folder, which counts here as empty; folders add
        // nothing themselves, only the lengths of the files in them count.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete can't remove a folder that still has
        // entries; for a plain file listFiles is null and the loop is skipped.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }
}
