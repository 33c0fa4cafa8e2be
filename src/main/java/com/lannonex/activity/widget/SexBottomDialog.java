/*
 * A bottom sheet that reuses the sort layout as a gender picker: bindView relabels three rows and
 * hides the fourth, and a tap passes a code and the row's label to the listener before the sheet
 * closes.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class SexBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    SexSelectListener listener;
    TextView maleView;
    TextView femaleView;
    TextView hotView;
    TextView essenceView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_sort;
    }

    @Override
    public void bindView(View view) {
        maleView = (TextView) view.findViewById(R.id.tv_sort_up);
        maleView.setOnClickListener(this);
        maleView.setText("男");
        femaleView = (TextView) view.findViewById(R.id.tv_sort_down);
        femaleView.setOnClickListener(this);
        femaleView.setText("女");
        hotView = (TextView) view.findViewById(R.id.tv_sort_hot);
        hotView.setOnClickListener(this);
        hotView.setText("就不告诉你");
        essenceView = (TextView) view.findViewById(R.id.tv_sort_essence);
        // The hidden row gets no click listener, so only three rows can report.
        essenceView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // listener must be set before any tap. dismiss runs after every click, whether or not a
        // case matched.
        switch (v.getId()) {
            case R.id.tv_sort_up:
                // Codes are 1 for 男, 0 for 女 and 2 for 就不告诉你, each sent with the same text that
                // bindView put on its row.
                listener.onSexSelected(1, "男");
                break;
            case R.id.tv_sort_down:
                listener.onSexSelected(0, "女");
                break;
            case R.id.tv_sort_hot:
                listener.onSexSelected(2, "就不告诉你");
                break;
        }
        dismiss();
    }

    public interface SexSelectListener {
        void onSexSelected(int sex, String showStr);
    }


}
