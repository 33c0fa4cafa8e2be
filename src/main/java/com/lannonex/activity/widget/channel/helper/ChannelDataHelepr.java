/*
 * Turns a view into the trigger for the channel chooser dialog. attachToView registers this object
 * as the view's click handler. Each click then shows a new ChannelChooseFragment wired to the
 * change listener, uses the same view as the dialog's dim view, and records a statistics event.
 * The context must be a FragmentActivity, because the dialog is shown through its support fragment
 * manager.
 */
package com.lannonex.activity.widget.channel.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.home.ui.ChannelChooseFragment;
import com.lannonex.activity.utils.StatisticsUtils;

/**
 * 频道选择操作类, 监听点击事件,显示编辑频道页面
 */

public class ChannelDataHelepr<T extends Plate> implements View.OnClickListener {

    private View anchorView;
    private Context context;
    private ChannelChangeListener listener;

    public interface ChannelChangeListener {
        void onChannelChanged(boolean isEdit, int position);

        void onChannelsReset();
    }

    public ChannelDataHelepr(Context context, ChannelChangeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void attachToView(View view){
        anchorView = view;
        anchorView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        showChannelDialog();
    }

    private void showChannelDialog() {
        ChannelChooseFragment channelChooseFragment = new ChannelChooseFragment();
        channelChooseFragment.setDataChangeListener(listener);
        channelChooseFragment.setDimView(anchorView);
        channelChooseFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        StatisticsUtils.trackEvent("0502", "首页", "频道选择");
    }
}
