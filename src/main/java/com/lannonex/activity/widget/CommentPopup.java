package com.lannonex.activity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The small menu a comment opens (copy, report): a popup with the given content shown below its
 * anchor.
 */
public class CommentPopup extends PopupWindow {

    private CommentPopup(Context context) {
        super(context);
    }

    public void show(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public static class Builder {

        private final CommentPopup popup;

        public Builder(Context context) {
            popup = new CommentPopup(context);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0));
        }

        public Builder setContentView(View view) {
            popup.setContentView(view);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popup.setFocusable(focusable);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popup.setOutsideTouchable(touchable);
            return this;
        }

        public CommentPopup build() {
            return popup;
        }
    }
}
