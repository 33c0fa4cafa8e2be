package com.lannonex.activity.module.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.utils.AppContext;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.cyralin.imageloader.ImageLoader2;

import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 图集图片适配器
 */
public class PicAdapter extends CustomerBaseQuickAdapter {

    /**
     * Extra width in px subtracted before the screen width is split into three; set once by the
     * constructor.
     */
    private int gap = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPic(helper, (Pic) item);
    }

    public PicAdapter(List<Pic> data, int gap) {
        super(R.layout.mop_item_pic, data);
        this.gap = gap;
    }

    protected void bindPic(BaseViewHolder helper, Pic item) {
        View vLine = helper.getView(R.id.v_line);
        int pos = item.getIndex();
        // Uses Pic.getIndex rather than the adapter position; the divider is hidden when that
        // index is a multiple of 3.
        vLine.setVisibility(pos % 3 == 0 ? View.GONE : View.VISIBLE);

        ImageView iv = helper.getView(R.id.iv_pic);

        // Height equals a third of the screen width minus gap and 40dp. At 1080px, gap 0 and
        // density 3 that is (1080 − 120) / 3 = 320px.
        int w = (DensityUtils.getScreenWidth(AppContext.getContext()) - gap - DensityUtils
                .dp2px(AppContext.getContext(), 40)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w);

        // Indices above 3 get a 5dp top margin. The params are new on each bind, so indices 0 to 3
        // never keep an old margin.
        if (pos > 3) {
            layoutParams.setMargins(0, DensityUtils.dp2px(AppContext.getContext(), 5), 0, 0);
        }
        iv.setLayoutParams(layoutParams);


        ImageLoader2.getInstance().display(StringUtils.startsWithAny(item.getUrl(),
                "http://", "https://") ? item.getUrl() : ImageDownloader.Scheme.DRAWABLE.wrap(item.getUrl()), iv,
                backgroundConfig);
    }
}
