/*
 * Runs after the images are saved: on message 1 it rebuilds picPaths as temp-dir JPEG paths for
 * every picked image and reattaches the adapter; other messages are ignored.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.os.Message;

import com.lannonex.image.BitmapUtils;
import com.lannonex.util.FileUtils;

class PublishImageHandler extends Handler {
    final TTPublishActivity activity;

    PublishImageHandler(TTPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.picPaths.clear();
                for (int i = 0; i < BitmapUtils.pathList.size(); i++) {
                    // Takes the name between the last slash and the last dot, or up to the end if
                    // no dot follows the slash: "/a/b.jpg" gives "b", "/a.d/c" gives "c".
                    String filename = BitmapUtils.pathList.get(i).substring(BitmapUtils.pathList.get(i).lastIndexOf("/") + 1, BitmapUtils.pathList.get(i).lastIndexOf(".") > Math.max(0, BitmapUtils.pathList.get(i).lastIndexOf("/")) ? BitmapUtils.pathList.get(i).lastIndexOf(".") : BitmapUtils.pathList.get(i).length());
                    activity.picPaths.add(FileUtils.TEMP_DIR + filename + ".JPEG");
                }
                activity.listView.setAdapter(activity.picAdapter);
                activity.picAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
