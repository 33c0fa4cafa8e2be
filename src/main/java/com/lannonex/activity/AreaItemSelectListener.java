/*
 * Records a tapped sub-area as the picked location. It moves the red highlight from the previously
 * picked cell to the tapped one, then writes the province code, city code and address text into
 * MyLoactionActivity.
 */
package com.lannonex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannonex.model.AreaLevel;

class AreaItemSelectListener implements AdapterView.OnItemClickListener {

    final MyLoactionActivity.AreaGroupView row;

    AreaItemSelectListener(MyLoactionActivity.AreaGroupView row) {
        this.row = row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The previous cell goes back to textColorNight; instanceof also rejects null, so a
        // missing child is skipped.
        if (row.selectedIndex >= 0
                && parent.getChildAt(row.selectedIndex) != null
                && parent.getChildAt(row.selectedIndex) instanceof TextView) {
            ((TextView) parent.getChildAt(row.selectedIndex))
                    .setTextColor(row.activity.textColorNight);
        }
        row.selectedIndex = position;
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextColor(0xFFFF0000);
        }
        // The province code comes from the sub-area's parent code, not from row.level. Example: a
        // row level named "A" with sub-area "B" gives addressStr "A B".
        AreaLevel subAreaLevel = row.subAreas.get(position);
        row.activity.provinceCode = subAreaLevel.getParentCode();
        row.activity.cityCode = subAreaLevel.getAreaCode();
        row.activity.addressStr = row.level.getAreaName() + " "
                + subAreaLevel.getAreaName();
    }
}
