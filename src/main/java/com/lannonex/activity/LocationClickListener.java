/*
 * Handles the location text and the clear-location button on the location picker, switching on the
 * clicked view's id.
 */
package com.lannonex.activity;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

    final MyLoactionActivity activity;

    LocationClickListener(MyLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_localtion:
            // Only the placeholder text triggers locationManager.d() with the progress bar shown;
            // LocationResultListener hides the bar when a result arrives. Any other text is an
            // existing location and is marked red instead.
            if ("自动获取位置".equals(activity.locationText.getText())) {
                // 定位
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.locationManager.d();
                activity.locationText.setTextColor(activity.textColorDay);
            } else {
                activity.locationText.setTextColor(0xFFFF0000);
            }
            break;

        case R.id.btn_localtion_delauto:
            // Clearing restores the placeholder text, hides this button and resets the three
            // location fields to empty strings.
            activity.locationText.setText("自动获取位置");
            activity.locationText.setTextColor(activity.textColorDay);
            activity.autoLocateButton.setVisibility(View.INVISIBLE);
            activity.provinceCode = "";
            activity.cityCode = "";
            activity.addressStr = "";
            break;
        default:
            break;
        }
    }
}
