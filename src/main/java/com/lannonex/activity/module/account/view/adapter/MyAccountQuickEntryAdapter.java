/*
 * Fills one cell of a quick-entry grid for each Type item: the cell is sized to a third of the
 * screen width, then given the item's icon and title. The small tag view is shown only on the cell
 * whose title is exactly "任务".
 */
package com.lannonex.activity.module.account.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;

import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

public class MyAccountQuickEntryAdapter extends CustomerBaseQuickAdapter<Type, BaseViewHolder> {
    public MyAccountQuickEntryAdapter(List<Type> data) {
        super(R.layout.mop_item_account_entry, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Type item) {
        FrameLayout flRoot = helper.getView(R.id.fl_root);
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        TextView tvTag = helper.getView(R.id.tvTag);
        TextView tvTitle = helper.getView(R.id.tvTitle);

        // The width is read again for every bound cell rather than cached, so each cell follows
        // the current screen width.
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Integer division fits three cells per row, for example 1080 px gives 360 px cells and
        // 1081 px also gives 360, with the remainder unused. The height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        flRoot.setLayoutParams(params);

        ivIcon.setImageResource(item.getResId());
        // The title is compared with the literal, so any other title, including one that only
        // looks alike, hides the tag with GONE and takes no space.
        tvTag.setVisibility(
                item.getTitle().equals("任务") ? View.VISIBLE : View.GONE);
        tvTitle.setText(item.getTitle());
    }
}
