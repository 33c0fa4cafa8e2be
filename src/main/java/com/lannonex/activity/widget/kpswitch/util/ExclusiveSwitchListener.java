/*
 * Click handler that switches between a custom panel and the input view. Its fields are filled in
 * by the caller before use.
 */
package com.lannonex.activity.widget.kpswitch.util;

import android.view.View;

//面板显示点击切换监听器实现
final class ExclusiveSwitchListener implements View.OnClickListener {
    KPSwitchConflictUtil.SwitchClickListener listener;
    View switchView;
    View inputView;
    View panelView;
    KPSwitchConflictUtil.SwitchPanel[] panels;

    @Override
    public void onClick(View v) {
        // Stays null when the panel was already visible and only the input is brought forward, so
        // the listener is not told about that case.
        Boolean switchToPanel = null;
        if (panelView.getVisibility() == View.VISIBLE) { // 若可见
            if (inputView.getVisibility() == View.VISIBLE) { // 切换为隐藏状态
                KPSwitchConflictUtil.hidePanel(panelView, switchView);
                switchToPanel = false;
            } else { // 切换为显示状态
                KPSwitchConflictUtil.showExclusively(inputView, panels);
            }
        } else {//若不可见
            KPSwitchConflictUtil.showPanel(panelView);
            switchToPanel = true;
            KPSwitchConflictUtil.showExclusively(inputView, panels);
        }
        if (listener != null && switchToPanel != null) {
            listener.onClickSwitch(switchToPanel);
        }
    }
}
