/*
 * Binds follow-list items to their row views, choosing which text views to fill from each item's
 * type: type 0 fills only a title view, type 1 fills a plate-title view and a description view,
 * both from the item title, and any other type fills nothing.
 */
package com.lannonex.activity.module.plate.follow;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.PlateFollow;

public class PlateFollowAdapter extends BaseMultiItemQuickAdapter<PlateFollow,BaseViewHolder>{
    @Override
    protected void convert(BaseViewHolder helper, PlateFollow item) {
        convertFollow(helper,item);
    }


    protected void convertFollow(BaseViewHolder helper, PlateFollow item) {
        switch (item.getItemType()){
            case 0:
                helper.setText(R.id.tv_title,item.getTitle());
                break;
            case 1:
                helper.setText(R.id.tv_plate_title,item.getTitle());
                helper.setText(R.id.tv_desc,item.getTitle());
                break;
        }
    }
    protected PlateFollowAdapter() {
        super(null);
    }
}
