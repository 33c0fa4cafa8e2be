/*
 * Handles the OK button and the selection mark in the large-picture view. OK closes the activity;
 * the mark adds or removes the current picture in BitmapUtils.pathList, a static list shared
 * across screens, refusing to add with a toast once MAX_COUNT is reached, and then refreshes the
 * OK label with the count.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lannonex.image.BitmapUtils;

/**
 * 大图选择界面点击响应
 */
class BigPicClickListener implements View.OnClickListener {

    final BigPicSelViewActivity activity;

    BigPicClickListener(BigPicSelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                activity.finish();
                break;
            // Toggles the picture at selectedIndex in the shared static pathList.
            case R.id.isselected:
                // RESULT_OK is set before the toggle, so it is reported even when a full list
                // refused the add.
                activity.setResult(Activity.RESULT_OK);
                if (BitmapUtils.pathList.contains(activity.pictures.get(activity.selectedIndex))) {
                    activity.selectedMark.setImageResource(R.drawable.pic_unselected);
                    BitmapUtils.pathList.remove(activity.pictures.get(activity.selectedIndex));
                } else {
                    if (BitmapUtils.pathList.size() >= BitmapUtils.MAX_COUNT) {
                        Toast.makeText(activity.context, "最多只能选9张图片！", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.selectedMark.setImageResource(R.drawable.pic_selected);
                        BitmapUtils.pathList.add(activity.pictures.get(activity.selectedIndex));
                    }
                }
                // The label's maximum is the literal 9, e.g. three selected pictures show 完成(3/9);
                // changing MAX_COUNT does not change it.
                activity.okButton.setText("完成" + "(" + BitmapUtils.pathList.size() + "/9)");
                break;
            default:
                break;
        }
    }
}
