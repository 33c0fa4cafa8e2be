/*
 * Shows each category Type as a text label with its title. The view's selected state mirrors the
 * item's own selected flag, and convert simply delegates to bindCate.
 */
package com.lannonex.activity.module.sendPost.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;

import java.util.List;

public class VideoCateAdapter extends CustomerBaseQuickAdapter<Type, BaseViewHolder> {

    public VideoCateAdapter(List<Type> list) {
        super(R.layout.mop_item_video_cate, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Type item) {
        bindCate(helper, item);
    }

    protected void bindCate(BaseViewHolder helper, Type item) {
        TextView nameTv = helper.getView(R.id.tv_video_cate);
        nameTv.setText(item.getTitle());
        // The highlight comes only from the flag stored on the Type, so a caller moves it by
        // changing the flags and then refreshing the adapter.
        nameTv.setSelected(item.isSelected());
    }
}
