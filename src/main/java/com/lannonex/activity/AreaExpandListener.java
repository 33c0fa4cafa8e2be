/*
 * Toggles an area group in the location picker between expanded and collapsed, and
 * activity.selectedIndex tracks which group is open. Before expanding a group, it collapses the
 * group that was open before. The expanded group's grid of sub-areas comes from
 * MyLoactionActivity.areaCache; on a cache miss, getAreaList requests the list and
 * AreaListResponseHandler binds it later. Collapsing hides the grid and clears both selection
 * indexes.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.model.AreaLevel;

import java.util.List;

class AreaExpandListener implements MyLoactionActivity.OnAreaPickListener {

    final MyLoactionActivity activity;

    AreaExpandListener(MyLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAreaPicked(MyLoactionActivity.AreaGroupView group, int position) {
        if (group.gridView.getVisibility() == View.GONE) {
            // 展开
            // 折叠其他的区域
            if (activity.selectedIndex >= 0
                    && activity.selectedIndex < activity.locationList.getChildCount()
                    && activity.selectedIndex != group.index
                    && activity.locationList.getChildAt(activity.selectedIndex) instanceof MyLoactionActivity.AreaGroupView) {
                // Calling this again on the open group takes its collapse branch, because that
                // group's grid is visible. The index checks keep the lookup inside locationList
                // and stop the call from targeting this same group.
                onAreaPicked(
                        (MyLoactionActivity.AreaGroupView) activity.locationList.getChildAt(activity.selectedIndex),
                        activity.selectedIndex);
            }

            activity.selectedIndex = group.index;
            group.gridView.setVisibility(View.VISIBLE);
            group.divider.setVisibility(View.VISIBLE);

            // 加载数据
            if (group.getTag() != null && (group.getTag() instanceof AreaLevel)) {
                String areaCode = ((AreaLevel) group.getTag()).getAreaCode();

                // Cached lists are keyed by the parent area's code, and an empty cached list
                // counts as a miss.
                List<AreaLevel> areaLevels = MyLoactionActivity.areaCache.get(areaCode);
                if (areaLevels == null || areaLevels.isEmpty()) {
                    // The position travels with the request so the response can find this group
                    // again as child position of locationList.
                    activity.getAreaList(areaCode, position);
                } else {
                    activity.bindAreas(group, areaLevels);
                }
            }

            if (activity.rotatedArrowBitmap != null) {
                group.header.arrowView.setImageBitmap(activity.rotatedArrowBitmap);
            }
        } else {
            // 折叠
            activity.selectedIndex = -1;
            group.gridView.setVisibility(View.GONE);
            group.divider.setVisibility(View.GONE);
            group.header.arrowView.setImageBitmap(activity.arrowBitmap);
            // Resetting the group's own selection stops AreaItemSelectListener from recoloring a
            // stale cell on the next pick.
            group.selectedIndex = -1;
        }
    }
}
