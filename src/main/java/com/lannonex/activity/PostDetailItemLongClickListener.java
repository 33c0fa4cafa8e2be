/*
 * Shows a copy popup when a text reply row is long-pressed and leaves other rows alone. The row is
 * mapped to postItems two positions down and stored in selectedPosition, and the popup is kept in
 * super_popupWindow. CopyClickListener reads both when the copy icon is tapped. The popup is built
 * fresh on each long press from an inflated layout whose icon follows nightMode.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lannonex.util.SettingsPrefs;

class PostDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    PopupWindow super_popupWindow;
    final PostDetailActivity activity;

    PostDetailItemLongClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectedPosition = i - 2;
        // type defaults to 0, so it only counts when the index check below also passes;
        // out-of-range rows never reach the popup.
        int type = 0;
        if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.postItems.size()) {
            type = activity.postItems.get(activity.selectedPosition).type;
        }
        //长按了回复楼层
        if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.postItems.size() && type == 0) {
            // No popup is built when the context is missing or the activity is finishing.
            if (activity.context == null || ((Activity) activity.context).isFinishing()) {
                return false;
            }
            activity.placeholderView = LayoutInflater.from(activity).inflate(
                    R.layout.sublayout_pop_replyfloor, null);
            ImageView iv_popwindow_replymore = (ImageView) activity.placeholderView.findViewById(R.id.iv_popwindow_replymore);
            if (!activity.nightMode) {
                iv_popwindow_replymore.setImageResource(R.drawable.img_copytext);
            } else {
                iv_popwindow_replymore.setImageResource(R.drawable.img_copytext_night);
            }
            super_popupWindow = new PopupWindow(activity);
            super_popupWindow.setBackgroundDrawable(new BitmapDrawable());
            super_popupWindow.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
            // The popup spans the full display width and one eighth of its height, for example 240
            // px on a display 1920 px tall.
            super_popupWindow.setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() / 8);
            super_popupWindow.setOutsideTouchable(true);
            super_popupWindow.setFocusable(true);
            super_popupWindow.setContentView(activity.placeholderView);
            super_popupWindow.showAsDropDown(activity.mainLayout, 0, activity.imageMaxSize - SettingsPrefs.getPhoneHeight(activity.context));
            super_popupWindow.setOnDismissListener(new PopupDismissListener(this));
            iv_popwindow_replymore.setOnClickListener(new CopyClickListener(this));
        }
        // Returning false leaves the long press unconsumed in every case.
        return false;
    }
}
