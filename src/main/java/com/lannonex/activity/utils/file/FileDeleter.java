/*
 * Deletes a directory tree depth-first. It recurses into subdirectories, deletes plain files, and
 * only then deletes the directory itself.
 */
package com.lannonex.activity.utils.file;

import java.io.File;

/**
 * 删除目录：连同其中的文件和子目录。
 */
public class FileDeleter {

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        // Only this last delete decides the result. It fails if any child was left behind, and
        // null or missing dirs return false before any work is done.
        return dir.delete();
    }
}
