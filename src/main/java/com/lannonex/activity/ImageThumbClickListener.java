/*
 * Opens BigPicSelViewActivity for a tapped thumbnail, passing the whole shared selection and the
 * tapped index. Request code 918 routes the result back to the publish activity.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import com.lannonex.image.BitmapUtils;

class ImageThumbClickListener implements View.OnClickListener {
    final DzhPublishActivity.PublishImageAdapter adapter;
    
    ImageThumbClickListener(DzhPublishActivity.PublishImageAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The view's tag must be an Integer holding the picture index; views without one are
        // ignored. Integer.valueOf of its string form yields that index again.
        if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
            Intent intent = new Intent(adapter.activity.context,
                                       BigPicSelViewActivity.class);
            intent.putStringArrayListExtra("picture", BitmapUtils.pathList);
            intent.putExtra("select", Integer.valueOf(v.getTag().toString()));
            adapter.activity.startActivityForResult(intent, 918);
        }
    }
}
