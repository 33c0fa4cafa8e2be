/*
 * Backs the grid of collected short videos: each row shows the first image of the entity as a
 * thumbnail, a formatted play count and a selection checkbox. A select-mode flag decides whether
 * the checkbox is shown. Taps on the checkbox flip the entity's own selected flag and then call
 * the registered OnPostActionListener, so the owning fragment can recount the selection.
 */
package com.lannonex.activity.module.collect.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.cyralin.imageloader.ImageLoader2;

import java.util.List;

public class CollectDoyinVideoAdapter extends CustomerBaseQuickAdapter<DouYinVideoEntity, BaseViewHolder> {
    /**
     * Read only while a row is bound, so changing it leaves rows already on screen as they are
     * until they are bound again.
     */
    private boolean selectMode = false;
    /**
     * Called after every checkbox toggle; it may be null, in which case the toggle only updates
     * the entity.
     */
    private PostAdapter.OnPostActionListener listener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DouYinVideoEntity douYinVideoEntity) {
        bindVideoItem(baseViewHolder, douYinVideoEntity);
    }

    public CollectDoyinVideoAdapter(Context context, List<DouYinVideoEntity> fastHallItemEntities) {
        super(R.layout.mop_item_collect_douyin_video, fastHallItemEntities);
    }

    protected void bindVideoItem(final BaseViewHolder baseViewHolder, final DouYinVideoEntity douYinVideoEntity) {
        ImageView iv_thumb = baseViewHolder.getView(R.id.iv_thumb);
        TextView tv_play_num = baseViewHolder.getView(R.id.tv_play_num);
        CheckBox cb_select = baseViewHolder.getView(R.id.cb_select);

        // Only the first image becomes the thumbnail; for a null or empty list no image load is
        // requested.
        List<DouYinVideoEntity.ImgjsBean> images = douYinVideoEntity.getImgjs();
        if (images != null && images.size() > 0) {
            ImageLoader2.getInstance().loadImage(images.get(0).getUrl(), iv_thumb, backgroundConfig);
        }
        tv_play_num.setText(CountFormatter.format(douYinVideoEntity.getPlaycount()));

        if (selectMode) {
            cb_select.setVisibility(View.VISIBLE);
            // The checked state comes from the entity on every bind, so a recycled row shows the
            // state of the item it now holds.
            cb_select.setChecked(douYinVideoEntity.isSelected());
        } else {
            cb_select.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the old one, so a click always toggles the
        // entity bound to this row at that moment.
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No redraw is requested here, because the CheckBox already shows its own click;
                // only the model flag is changed.
                douYinVideoEntity.setSelected(!douYinVideoEntity.isSelected());
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    /**
     * Neither stores nor triggers a redraw beyond the field, so callers must refresh the list for
     * visible rows to show or hide their checkboxes.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setOnPostActionListener(PostAdapter.OnPostActionListener onPostActionListener) {
        this.listener = onPostActionListener;
    }
}
