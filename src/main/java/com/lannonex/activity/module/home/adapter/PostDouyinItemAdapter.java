/*
 * Fills a grid cell for each DouYinVideoEntity with a cover image and formatted play and like
 * counts. Each bind sizes the cover to half of the screen width left after margins. It loads the
 * first entry of getImgjs through ImageLoader2 and writes both counts through CountFormatter.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.cyralin.imageloader.ImageLoader2;

import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

public class PostDouyinItemAdapter extends CustomerBaseQuickAdapter {

    Context context;

    public PostDouyinItemAdapter(Context context, List<DouYinVideoEntity> post) {
        super(R.layout.mop_item_tuijie_douyin_video_item, post);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        bindEntity(helper, (DouYinVideoEntity) item);
    }

    protected void bindEntity(final BaseViewHolder helper, DouYinVideoEntity entity) {
        ImageView image = helper.getView(R.id.iv_video);
        TextView play = helper.getView(R.id.tv_play_num);
        TextView dig = helper.getView(R.id.tv_like_num);
        // two columns share the screen width minus 34dp of margins
        int whidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 34.0f)) / 2;
        // The cover gets FrameLayout params with the computed width and a match-parent height.
        image.setLayoutParams(new FrameLayout.LayoutParams(whidth, LinearLayout.LayoutParams.MATCH_PARENT));
        List<DouYinVideoEntity.ImgjsBean> list = entity.getImgjs();
        // With a null or empty image list no load is issued, and the ImageView is left as it was.
        if (list != null && list.size() > 0) {
            // Sets the loading-background config just before the one call that uses it.
            setBackgroundConfig(R.drawable.mop_shape_img_loading_bg, R.drawable.mop_shape_img_loading_bg, true);
            ImageLoader2.getInstance().displayImage(list.get(0).getUrl(), image, backgroundConfig);
        }

        play.setText(CountFormatter.format(entity.getPlaycount()));
        dig.setText(CountFormatter.format(entity.getZan()));

    }
}
