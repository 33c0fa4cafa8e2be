/*
 * A bottom sheet offering sort orders: the up and down rows are visible, the hot and essence rows
 * are hidden but still wired, and each tap sends its code to the listener before the sheet closes.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class SortBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    SortSelectListener listener;
    TextView hotView;
    TextView essenceView;

    /**
     * The listener passed here is the only one that onClick calls.
     */
    public SortBottomDialog(SortSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_sort;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_sort_down).setOnClickListener(this);
        view.findViewById(R.id.tv_sort_up).setOnClickListener(this);
        hotView = (TextView) view.findViewById(R.id.tv_sort_hot);
        hotView.setVisibility(View.GONE);
        hotView.setOnClickListener(this);
        essenceView = (TextView) view.findViewById(R.id.tv_sort_essence);
        essenceView.setVisibility(View.GONE);
        essenceView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort_up:
                // Codes are up 1, down 2, hot 3 and essence 4; the last two rows are GONE, so taps
                // can reach only 1 and 2.
                listener.onSortSelected(1);
                break;
            case R.id.tv_sort_down:
                listener.onSortSelected(2);
                break;
            case R.id.tv_sort_hot:
                listener.onSortSelected(3);
                break;
            case R.id.tv_sort_essence:
                listener.onSortSelected(4);
                break;
        }
        dismiss();
    }

    public interface SortSelectListener {
        void onSortSelected(int sort);
    }


}
