/*
 * Brings DzhPublishActivity's picPaths into line with the shared selection in
 * BitmapUtils.pathList, then saves scaled copies of newly added pictures. When that is done it
 * posts message 1 to the activity's handler. The thread it runs on is chosen by whoever runs this
 * Runnable.
 */
package com.lannonex.activity;

import android.graphics.Bitmap;
import android.os.Message;
import com.lannonex.image.BitmapUtils;
import com.lannonex.util.FileUtils;

class ImageSyncTask implements Runnable {
    private final DzhPublishActivity activity;
    
    ImageSyncTask(DzhPublishActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // drop pictures that are no longer selected
            for (int i = 0; i < this.activity.picPaths.size(); i++) {
                // Stepping i back after a removal re-checks the element that shifted into the
                // removed slot. For example, removing index 1 of [a, b, c] moves c to index 1,
                // which is checked next.
                if (!BitmapUtils.pathList.contains(this.activity.picPaths.get(i))) {
                    this.activity.picPaths.remove(i);
                    i--;
                }
            }
            // Entries from the current picPaths size onward are treated as new. This relies on the
            // kept pictures occupying the front of pathList in the same order.
            for (int i = this.activity.picPaths.size(); i < BitmapUtils.pathList.size(); i++) {
    
                String localPath = BitmapUtils.pathList.get(i);
                System.out.println("--===" + localPath);
                Bitmap image = BitmapUtils
                               .loadScaledBitmap(localPath);
                // The copy is saved under the bare file name, with directory and extension
                // stripped; for example, "/sdcard/DCIM/photo.jpg" becomes "photo".
                String fileName = localPath.substring(localPath
                                                      .lastIndexOf("/") + 1);
                if (fileName.contains(".")) {
                    fileName = fileName.substring(0,
                                                  fileName.lastIndexOf("."));
                }
    
                FileUtils.saveBitmap(image, "" + fileName);
    
            }
            Message message = new Message();
            message.what = 1;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            // Any exception ends the work early, and message 1 is then never sent.
            e.printStackTrace();
        }
    }
}
