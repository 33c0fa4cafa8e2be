/*
 * Binds each folder row of a media picker list: convert hands every item to convertFolder as a
 * MediaFolder, which labels the row with the folder's name and media count and loads a cover image
 * into the row's icon.
 */
package com.lannonex.activity.module.selectMedia;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.utils.ListUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.medialoader.MediaFolder;

import java.util.List;

public class FolderAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertFolder(holder, (MediaFolder) item);
    }

    public FolderAdapter(List data) {
        super(R.layout.item_folder, data);
    }

    protected void convertFolder(BaseViewHolder helper, MediaFolder item) {
        ImageView iv_folder = helper.getView(R.id.iv_folder);
        TextView tv_name = helper.getView(R.id.tv_name);
        // The sentinel stays when the folder is null or has no media, so such rows get the
        // take-photo drawable; a cover path that itself contains "default" is shown the same way.
        String coverPath = "default";
        if (item != null && ListUtils.isNotEmpty(item.getMedia())) {
            coverPath = item.getCoverPath();
            // A folder named Camera with 12 items reads "Camera（12）", with full-width brackets.
            tv_name.setText(item.getName() + "（" + item.getMedia().size() + "）");
        }
        if (coverPath.contains("default")) {
            ImageLoader2.loadResource(mContext, R.drawable.icon_take_photo, iv_folder);
        } else {
            ImageLoader2.loadFile(mContext, item.getCoverPath(), iv_folder);
        }
    }


}
