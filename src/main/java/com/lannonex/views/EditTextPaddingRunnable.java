/*
 * Widens a ClearTextEditText's right padding by half the width of one sample character, measured
 * with a new default Paint rather than the field's own text size. Each run adds to the current
 * padding again.
 */
package com.lannonex.views;

import android.graphics.Paint;

class EditTextPaddingRunnable implements Runnable {
    final ClearTextEditText editText;

    EditTextPaddingRunnable(ClearTextEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // 右边padding增加半个字宽
        editText.setPadding(editText.getPaddingLeft(), editText
                .getPaddingTop(),
                (int) (editText.getPaddingRight() + new Paint()
                        .measureText("好") / 2), editText
                        .getPaddingBottom());
    }
}
