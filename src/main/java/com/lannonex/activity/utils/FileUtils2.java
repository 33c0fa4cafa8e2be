package com.lannonex.activity.utils;

import java.io.File;

/**
 * 应用的文件夹。
 */
public class FileUtils2 {

    /** The app's cache folder. */
    public static File getCacheDirectory() {
        return AppContext.getContext().getCacheDir();
    }
}
