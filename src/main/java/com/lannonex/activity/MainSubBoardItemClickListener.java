/*
 * Handles taps in the sub-board popup like the main board popup, with channels one higher: tag -1
 * opens BoardEditActivity for channel 1 with request code 1004, position 0 only closes the popup,
 * and any other id opens SubBoardListActivity for channel 2 named from sectionItems.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 二级版块Item点击事件
 */
class MainSubBoardItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainSubBoardItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // A row without a tag throws here, and non-numeric tag text throws in Integer.valueOf.
        String idStr = view.getTag().toString();
        int sectionId = Integer.valueOf(idStr);

        if (sectionId == -1) {
            Intent intent = new Intent(
                    activity,
                    BoardEditActivity.class);
            intent.putExtra("channel", 1);
            activity.startActivityForResult(
                    intent,
                    1004);
        } else {
            if (position == 0)//首项，只关闭弹出列表
            {
                activity.sectionPopup.dismiss();
            } else {
                Intent intent = new Intent(activity, SubBoardListActivity.class);
                intent.putExtra("subId", sectionId);
                // sectionItems must match the popup's row order, since the name is read at the
                // tapped position.
                intent.putExtra("name", activity.sectionItems.get(position).getName());
                intent.putExtra("channel", 2);
                activity.startActivity(intent);
            }
        }
    }
}
