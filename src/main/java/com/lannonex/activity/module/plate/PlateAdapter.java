/*
 * Binds each title string into the tv_plate_title view of item_plate_title, while BaseQuickAdapter
 * handles the list and its view holders.
 */
package com.lannonex.activity.module.plate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;

import java.util.List;

/**
 * The plate titles of the all-plates list, one row each.
 */
public class PlateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PlateAdapter(List<String> data) {
        super(R.layout.item_plate_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_plate_title, item);
    }
}
