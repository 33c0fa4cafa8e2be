/*
 * Background task that scales and saves the newly picked images, then sends message 1 to the
 * publish screen's handler so it can rebuild its picture list.
 */
package com.lannonex.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.lannonex.image.BitmapUtils;
import com.lannonex.util.FileUtils;

class ImageSaveRunnable implements Runnable {
    final TTPublishActivity activity;

    ImageSaveRunnable(TTPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Starts at picPaths.size(), so images already listed are skipped: with 2 paths shown
            // and 5 picked, indexes 2 to 4 are saved.
            for (int i = activity.picPaths.size(); i < BitmapUtils.pathList.size(); i++) {
                String path = BitmapUtils.pathList.get(i);
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                if (fileName.contains(".")) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
                FileUtils.saveBitmap(bitmap, "" + fileName);
            }
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
