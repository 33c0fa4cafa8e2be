/*
 * Lays out square thumbnails for a post's pictures, loading GIFs with the animated loader and
 * opening a preview at the tapped index. Cell size comes from the screen width, the horizontal
 * padding given to the constructor and the number of pictures in the whole list, not from the row.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.cyralin.imageloader.ImageLoader2;

import java.util.ArrayList;

import net.gaoxin.easttv.framework.utils.DensityUtils;

public class ListImgAdapter extends CustomerBaseQuickAdapter {
    private Context context;
    private ArrayList<Pic> pics = new ArrayList<>();
    private int horizontalPadding = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPic(helper, (Pic) item);
    }

    public ListImgAdapter(Context context, ArrayList<Pic> pics, int horizontalPadding) {
        super(R.layout.mop_item_list_img, pics);
        this.context = context;
        this.pics = pics;
        this.horizontalPadding = horizontalPadding;
    }

    protected void bindPic(final BaseViewHolder holder, Pic item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        TextView tvGifTag = holder.getView(R.id.tv_gif_tag);
        String picUrl = item.getPicUrl();
        // Two or four pictures use two columns and any other count three, e.g. a 1080px screen
        // with 24dp padding at density 3 gives (1080 - 72) / 3 = 336px squares.
        int eachItemCount = pics.size() == 2 || pics.size() == 4 ? 2 : 3;
        int imgWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, horizontalPadding)) / eachItemCount;
        ivImg.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, imgWidth));

        tvGifTag.setVisibility(UrlUtils.isGif(picUrl) ? View.VISIBLE : View.GONE);

        // The same GIF check chooses both the tag visibility above and the loader here.
        if (UrlUtils.isGif(picUrl)) {
            ImageLoader2.getInstance().displayGif(picUrl, ivImg, backgroundConfig);
        } else {
            ImageLoader2.getInstance().display(picUrl, ivImg, backgroundConfig);
        }

        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview over the whole list at this holder's current adapter position.
                if (pics.size() > 0) {
                    UserProfileNavigator.openPicPreview(context, pics, holder.getAdapterPosition());
                }
            }
        });
    }
}
