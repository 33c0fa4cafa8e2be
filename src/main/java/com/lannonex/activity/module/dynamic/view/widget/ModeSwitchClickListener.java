package com.lannonex.activity.module.dynamic.view.widget;

import android.view.View;

/**
 * Toggles a {@link SuperImgView} between long image and thumbnail mode.
 */
class ModeSwitchClickListener implements View.OnClickListener {
    /**
     * This must be assigned before the first click, otherwise onClick throws.
     */
    SuperImgView superImgView;
    @Override
    public void onClick(View view) {
        superImgView.setLongImageMode(!superImgView.isLongImageMode);
    }
}
