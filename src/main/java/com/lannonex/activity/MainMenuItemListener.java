/*
 * Handles the main toolbar: publish opens the post dialog, search and navigation start their
 * screens, and more shows the drop-down menu. Publish and more also fill an ad line from
 * activity.adResult. The first entry of the post or hi tooltip list supplies the title text, and
 * its URL is stored as the view's tag.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.lannonex.util.MopUtils;

class MainMenuItemListener implements Toolbar.OnMenuItemClickListener {

    final MainActivity activity;

    MainMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_publish:
                // The dialog is enabled and shown before its three buttons get their labels and
                // their day or night icons.
                activity.mainDialog.setEnabled(true);
                activity.mainDialog.show();
                activity.mainDialog.setButtons(
                        activity.nightMode ? R.drawable.dialog_text_night : R.drawable.dialog_text,
                        "发帖",
                        activity.nightMode ? R.drawable.dialog_camera_night : R.drawable.dialog_camera,
                        "拍照",
                        activity.nightMode ? R.drawable.dialog_pic_night : R.drawable.dialog_pic, "发图");
                // Without post tooltip data, the ad line's text and tag are set to empty strings,
                // which clears any earlier ad.
                if (activity.adResult == null
                        || activity.adResult.getResult() == null
                        || activity.adResult.getResult().getAndroid_batch_tooltip_post() == null) {
                    activity.adTextView.setText("");
                    activity.adTextView.setTag("");
                } else {
                    activity.adTextView.setText("推广："
                            + activity.adResult.getResult().getAndroid_batch_tooltip_post().get(0)
                                    .getTitle());
                    activity.adTextView.setTag(activity.adResult.getResult()
                            .getAndroid_batch_tooltip_post().get(0).getUrl());
                }
                // setupAdDialog is called last, after the ad text and tag are in place.
                activity.setupAdDialog();
                break;
            case R.id.action_search:// 搜索
                Intent intentSearch = new Intent(activity, SearchActivity.class);
                activity.startActivity(intentSearch);
                break;
            case R.id.action_nav:// 导航
                Intent intentNav = new Intent(activity, NavigationActivity.class);
                activity.startActivity(intentNav);
                break;
            case R.id.action_more:
                activity.refreshUserState();
                MopUtils.reportEvent("firstViewTop_onRightBtnOneClick");
                // The post dialog is hidden first so it does not stay on screen over the
                // drop-down.
                if (activity.mainDialog.isShowing()) {
                    activity.mainDialog.hide();
                }

                // The x offset is the full display width, which pushes the pop-up as far right as
                // the window allows.
                activity.moreMenuPopup.showAsDropDown(
                        activity.toolbar,
                        activity.getWindowManager().getDefaultDisplay().getWidth(),
                        0);

                // Unlike publish, missing hi tooltip data leaves adMenuView and adDivider as they
                // were instead of clearing them.
                if (activity.adResult != null && activity.adResult.getResult() != null
                        && activity.adResult.getResult().getAndroid_batch_tooltip_hi() != null) {
                    activity.adMenuView.setText("推广："
                            + activity.adResult.getResult().getAndroid_batch_tooltip_hi().get(0).getTitle());
                    activity.adMenuView.setTag(activity.adResult.getResult()
                            .getAndroid_batch_tooltip_hi().get(0).getUrl());
                    activity.adDivider.setVisibility(View.VISIBLE);
                    activity.adMenuView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Returns true for every id, including ids that match no case.
        return true;
    }
}
