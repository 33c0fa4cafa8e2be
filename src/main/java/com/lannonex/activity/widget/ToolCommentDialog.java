/*
 * A bottom sheet of actions on a comment: reply, copy and report are forwarded to the listener
 * given to the constructor, and every tap, close included, dismisses the sheet.
 */
package com.lannonex.activity.widget;

import android.annotation.SuppressLint;
import android.view.View;

import com.lannonex.activity.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

@SuppressLint("ValidFragment")
public class ToolCommentDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor and never changed afterwards.
     */
    private CommentActionListener listener;

    public ToolCommentDialog(){}

    public ToolCommentDialog(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_bottom_comment_tool;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.reply_tv).setOnClickListener(this);
        view.findViewById(R.id.copy_tv).setOnClickListener(this);
        view.findViewById(R.id.report_tv).setOnClickListener(this);
        view.findViewById(R.id.close_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener, as left by the no-argument constructor, still gets dismiss before
        // returning.
        if (listener == null) {
            dismiss();
            return;
        }
        // dismiss runs before the listener call. close_tv has no case, so tapping it does only
        // this.
        dismiss();
        switch (v.getId()) {
            case R.id.reply_tv:
                listener.onReply();
                break;
            case R.id.copy_tv:
                listener.onCopy();
                break;
            case R.id.report_tv:
                listener.onReport();
                break;
        }
    }

    public interface CommentActionListener {
        void onReply();

        void onCopy();

        void onReport();

    }
}
