package com.lannonex.activity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 评论行的操作小窗（复制、举报）：一个包着给定内容的弹窗，在锚点下方弹出。
 */
public class CommentPopup extends PopupWindow {

    private CommentPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private final CommentPopup popup;

        public Builder(Context context) {
            popup = new CommentPopup(context);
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
