/*
 * A bottom sheet of post tools: the listener constructor turns the stored font size into a slider
 * position, bindView labels the collect row and places the slider, and each row tap or slide goes
 * to the listener and then closes the sheet.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.widget.rangeSliderView.RangeSliderView;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class ToolBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    public int sliderIndex = 0;
    public ToolActionListener listener;

    public boolean collected;

    /**
     * Leaves listener null and collected false.
     */
    public ToolBottomDialog(){}

    private RangeSliderView slider;

    public ToolBottomDialog(ToolActionListener listener, boolean collected) {
        this.listener = listener;
        this.collected = collected;
        // Sizes 16, 20, 24 and 26 map to indexes 0 to 3, so 24 gives 2; any other size keeps the
        // default 0.
        switch (UserSession.getFontSize()){
            case 16:
                sliderIndex=0;
                break;
            case 20:
                sliderIndex=1;
                break;
            case 24:
                sliderIndex=2;
                break;
            case 26:
                sliderIndex=3;
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_tool;
    }

    @Override
    public void bindView(View view) {
        slider = (RangeSliderView) view.findViewById(R.id.rsv_small);
        view.findViewById(R.id.tv_jump_page).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
        view.findViewById(R.id.tv_reverse).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        TextView collectView = (TextView) view.findViewById(R.id.tv_collection);
        collectView.setOnClickListener(this);
        // The label reads 取消收藏 when the post is already collected and 收藏 otherwise; it is set once
        // and is not changed by a tap.
        if (collected) {
            collectView.setText("取消收藏");
        } else {
            collectView.setText("收藏");
        }


        slider.setInitialIndex(sliderIndex);

        RangeSliderView.OnSlideListener slideListener = new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                // Reports the new index, then calls dismiss as a click does.
                listener.onIndexChanged(index);
                dismiss();
            }
        };

        slider.setOnSlideListener(slideListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                // Report only shows a toast and does not reach the listener; tv_reverse and
                // tv_close have no case and only close the sheet.
                ToastUtils.show("举报成功!");
                break;
            case R.id.tv_collection:
                StatisticsUtils.onEvent("0602","帖子详情","收藏");
                // The event is logged before the login check, and the listener gets the unchanged
                // collected value only for a logged-in user.
                if (UserSession.checkLogin(getContext())) {
                    listener.onCollectClick(collected);
                }
                break;
            case R.id.tv_jump_page:
                StatisticsUtils.onEvent("0603","帖子详情","跳页");
                listener.onJumpClick();
                break;
            case R.id.tv_share:
                listener.onShare();
                break;
        }
        dismiss();
    }

    public interface ToolActionListener {
        void onJumpClick();

        void onCollectClick(boolean collected);

        void onShare();

        void onIndexChanged(int index);
    }


}
