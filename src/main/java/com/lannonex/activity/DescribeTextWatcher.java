package com.lannonex.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannonex.util.ToastHelper;

/**
 * Shows the character count for the description box and enforces a length limit.
 */
class DescribeTextWatcher implements TextWatcher{
    private int maxLength;
    final TTPicDescribeActivity activity;

    DescribeTextWatcher(TTPicDescribeActivity activity) {
        this.activity = activity;
    }

    private CharSequence previousText;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The limit is 5000 when fromDescribe is set and 245 otherwise. It is set here, before
        // afterTextChanged reads it.
        if (activity.fromDescribe) {
            activity.inputCount.setText(s.length() + "/" + 5000);
            maxLength = 5000;
        } else {
            activity.inputCount.setText(s.length() + "/" + 245);
            maxLength = 245;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionStart = activity.descEdit.getSelectionStart();// 这两个是获取光标的位置
        int selectionEnd = activity.descEdit.getSelectionEnd();

        // Over the limit, the excess characters before the cursor are deleted (or at the end if
        // the cursor is too near the start). With a 245 limit and the cursor at 246, the range
        // 245 to 246 is removed.
        if (previousText.length() > maxLength) {
            ToastHelper.showToast(activity, "已达到" + maxLength + "个字");
            int excess = s.length() - maxLength;
            int deleteEnd = selectionEnd >= excess ? selectionEnd : s.length();
            int newSelectionStart = deleteEnd - excess;
            s.delete(newSelectionStart, deleteEnd);           //删掉多余字符再重新setText
            // setText fires this watcher again with the shortened text.
            activity.descEdit.setText(s);
        }
    }
}
