/*
 * Switches the space below an input bar between a custom panel and the soft keyboard. showPanel
 * makes the panel visible and hides the keyboard. hidePanel shows the keyboard, then hides the
 * panel once the keyboard reports as showing. togglePanel can only show the panel, never hide it.
 * bindSwitch wires a switch button to togglePanel and, when the keyboard is up at bind time, makes
 * a touch on the input hide the panel. Methods taking a panel view cast its context to Activity.
 */
package com.lannonex.activity.widget.kpswitch.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class KPSwitchConflictUtil {

    public static class SwitchPanel {
        View view;
    }

    //显示某一个view,同时隐藏其它view
    static void showExclusively(View keepOn, final SwitchPanel[] panels) {
        // Every panel except keepOn becomes GONE. keepOn need not be in the array and is made
        // visible last.
        for (SwitchPanel p : panels) {
            if (p.view != keepOn) {
                p.view.setVisibility(View.GONE);
            }
        }
        keepOn.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定切换面板与系统输入窗口
     *
     * @param panelView      底添栏下方的视图
     * @param switchView     底添栏的切换按钮
     * @param inputView      用户输入EditText视图
     * @param listener       切换监听器
     */
    public static void bindSwitch(final View panelView, final View switchView, final View inputView,
                                  final SwitchClickListener listener) {
        final Activity context = (Activity) panelView.getContext();
        if (switchView != null) {
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean switchToPanel = KPSwitchConflictUtil.togglePanel(panelView, inputView);
                    if (listener != null) {
                        listener.onClickSwitch(switchToPanel);
                    }
                }
            });
        }

        // Checked once at bind time; if the keyboard is not showing then, no touch listener is
        // installed.
        if (isKeyboardShowing(context)) {
            inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 首先隐藏自定义面板
                        panelView.setVisibility(View.INVISIBLE);
                    }
                    // Returning false lets the input still handle the touch itself, for focus and
                    // cursor placement.
                    return false;
                }
            });
        }
    }

    /**
     * 显示自定义面板，同时隐藏键盘
     *
     * @param panelView 底添栏下方的视图
     */
    public static void showPanel(View panelView) {
        Activity activity = (Activity) panelView.getContext();
        panelView.setVisibility(View.VISIBLE);
        if (activity.getCurrentFocus() != null) {
            KPSwitchStateUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    /**
     * 隐藏自定义面板
     *
     * @param panelView   底添栏下方的视图
     * @param focusView   要获取焦点的view
     */
    public static void hidePanel(View panelView, View focusView) {
        Activity context = (Activity) panelView.getContext();
        KPSwitchStateUtil.showKeyboard(focusView);
        if (isKeyboardShowing(context)) { // 若或键盘显示则隐藏
            // INVISIBLE keeps the panel's space in the layout, unlike the GONE used in
            // showExclusively.
            panelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 面板不可见时显示自定义面板
     *
     * @param panelView 底添栏下方的视图
     * @return true 显示了自定义面板
     */
    public static boolean togglePanel(View panelView, View editText) {
        // When the panel is already visible, returns false and changes nothing.
        boolean switchToPanel = (panelView.getVisibility() != View.VISIBLE);
        if (switchToPanel) {
            showPanel(panelView);
        }
        return switchToPanel;
    }

    /**
     * 判断当前是否显示面板
     */
    public static boolean shouldShowPanel(boolean systemKeyboardVisible,
                                          boolean panelVisible, boolean keyboardVisible) {
        // Example: system keyboard hidden, panel visible and keyboard hidden gives true; panel
        // visible with the keyboard visible gives false.
        return systemKeyboardVisible || (panelVisible && !keyboardVisible);
    }

    /**
     * 键盘是否显示
     */
    static boolean isKeyboardShowing(Activity activity) {
        return shouldShowPanel(WindowStateUtil.isSystemKeyboardVisible(activity), WindowStateUtil.isPanelVisible(activity),
                WindowStateUtil.isKeyboardVisible(activity));
    }

    public interface SwitchClickListener {
        void onClickSwitch(boolean switchToPanel);
    }
}
