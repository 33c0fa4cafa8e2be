/*
 * A bottom sheet that reuses the sort layout for a view choice: bindView relabels three rows as
 * 看帖, 吧内热门 and 取消 and hides the fourth, and a tap reports a code to the listener before the sheet
 * closes.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class TrendsBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    TrendsSelectListener listener;
    TextView postView;
    TextView hotView;
    TextView essenceView;
    TextView cancelView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_sort;
    }

    @Override
    public void bindView(View view) {
        postView = (TextView) view.findViewById(R.id.tv_sort_up);
        postView.setText("看帖");
        postView.setOnClickListener(this);
        hotView = (TextView) view.findViewById(R.id.tv_sort_down);
        hotView.setText("吧内热门 ");
        hotView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.tv_sort_hot);
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        essenceView = (TextView) view.findViewById(R.id.tv_sort_essence);
        // The essence row is GONE, so its case with code 4 cannot be reached by a tap while it
        // stays hidden.
        essenceView.setVisibility(View.GONE);
        essenceView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Codes are 看帖 1 and 吧内热门 2. The 取消 row (tv_sort_hot) has no case and only reaches
        // dismiss; listener must be set first.
        switch (v.getId()) {
            case R.id.tv_sort_up:
                listener.onTrendsSelected(1);
                break;
            case R.id.tv_sort_down:
                listener.onTrendsSelected(2);
                break;
            case R.id.tv_sort_essence:
                listener.onTrendsSelected(4);
                break;
        }
        dismiss();
    }

    public interface TrendsSelectListener {
        void onTrendsSelected(int Trends);
    }


}
