/*
 * Shows the images picked for a comment in a grid, where the last cell is always a take-photo
 * entry rather than a picked image. Every cell except that last one loads its Media path and shows
 * a delete button. Taps on the delete button go to the adapter's child-click listener, so the
 * owner decides what to remove.
 */
package com.lannonex.activity.module.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.medialoader.Media;

import java.util.List;

public class AddCommentImageAdapter extends BaseQuickAdapter {

    public AddCommentImageAdapter(List data) {
        super(R.layout.item_comment_image, data);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImageItem(helper, (Media)item);
    }

    protected void bindImageItem(BaseViewHolder helper, Media item) {
        ImageView ivData = (ImageView)helper.getView(R.id.iv_data);
        ImageView ivDel = (ImageView)helper.getView(R.id.iv_delete);

        // recycled holders may have had the delete button hidden
        ivDel.setVisibility(View.VISIBLE);
        if(helper.getLayoutPosition() == getItemCount() - 1) {
            // last item is the "take photo" entry
            ImageLoader2.loadResource(mContext, R.drawable.icon_take_photo, ivData);
            ivDel.setVisibility(View.GONE);
        }else if(null != item) {
            // A null item leaves the image view as it is and only loads when a Media is present.
            ImageLoader2.loadPath(mContext, item.getPath(), ivData);
        }

        // Registering iv_delete sends its taps to the adapter's child-click listener together with
        // the position.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
