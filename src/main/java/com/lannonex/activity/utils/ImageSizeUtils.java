/*
 * Reads a picture file's width and height without decoding its pixels.
 */
package com.lannonex.activity.utils;

import android.graphics.BitmapFactory;

/**
 * 图片尺寸：只读文件头，不解码整张图。
 */
public class ImageSizeUtils {

    public static class ImageSizeHelper {

        /** {width, height} of the picture file; {0, 0} when it can't be read. */
        public static int[] getSize(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // If decoding fails, outWidth and outHeight are -1 and Math.max turns them into 0; a
            // 1080x720 file gives {1080, 720}.
            return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
        }
    }
}
