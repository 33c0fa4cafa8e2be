/*
 * Fills each plate row with its name, description and image. In follow mode it also styles a
 * follow button by whether the plate is already followed, and clicks on that button are reported
 * as child clicks to the owning screen.
 */
package com.lannonex.activity.module.plate.select;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.Plate;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ThemeUtils;

import java.util.List;

public class PlateListAdapter extends BaseQuickAdapter<Plate,BaseViewHolder> {
    /**
     * Fixed at construction; false hides the button on every row.
     */
    boolean showFollowButton=false;
    public PlateListAdapter(List<Plate> data,boolean showFollowButton) {
        super(R.layout.item_plate, data);
        this.showFollowButton=showFollowButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, Plate item) {
        convertPlate(helper,item);
    }

    protected void convertPlate(BaseViewHolder helper, final Plate item) {
        TextView tv_plate_title = helper.getView(R.id.tv_plate_title);
        TextView tv_plate_desc = helper.getView(R.id.tv_desc);
        TextView tv_follow = helper.getView(R.id.tv_follow);
        RoundedImageView iv_left_r = helper.getView(R.id.iv_left_t);
        tv_plate_title.setText(item.getPlateName());
        tv_plate_desc.setText(item.getPlateDesc());
        ImageLoader2.load(mContext,item.getPlateImage(),iv_left_r);
        if (showFollowButton){
            tv_follow.setVisibility(View.VISIBLE);
            // Both branches set text, colour and background, because recycled rows would otherwise
            // keep the previous plate's styling. Followed plates get the plate_into label in the
            // hint style, others the plate_follow label in the highlight style.
            if (item.isFollow()){
                tv_follow.setText(R.string.plate_into);
                tv_follow.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.text_hint));
                tv_follow.setBackgroundResource(ThemeUtils.getThemeResource(mContext, R.attr.shape_platefollow_dark));
            }else {
                tv_follow.setText(R.string.plate_follow);
                tv_follow.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.stl_text_highlight));
                tv_follow.setBackgroundResource(ThemeUtils.getThemeResource(mContext, R.attr.shape_platefollow_red));
            }
        }else {
            tv_follow.setVisibility(View.GONE);
        }


        // Registered even when the button is hidden; PlateSonFragment's child-click listener
        // checks for this id.
        helper.addOnClickListener(R.id.tv_follow);
    }
}
