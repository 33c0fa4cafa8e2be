/*
 * Built only through Builder, whose defaults (wrap-content size, not focusable, not
 * outside-touchable) are passed to the private constructor. After build, show places the window
 * below an anchor view, and findViewById reaches into the popup's content.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up over a list (a comment's options, a list's sort choices): its content view, its size (wrap by
 * default), and whether it takes focus and closes on a touch outside.
 */
public class CommentPopup extends PopupWindow {

    private CommentPopup(View contentView, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(contentView, width, height, focusable);
        setOutsideTouchable(outsideTouchable);
        // A background is set so outside touches and the back key can dismiss the window on older
        // platform versions, which ignore them without one; transparent keeps the layout's own
        // look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor, int xOffset, int yOffset) {
        // Offsets are in pixels from the anchor's bottom-left corner.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public View findViewById(int id) {
        // Searches only the popup's own content view, not the host activity's views.
        return getContentView().findViewById(id);
    }

    public static class Builder {

        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            // Inflated with no parent, so the root's layout_width and layout_height are dropped
            // and the builder's size applies instead.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommentPopup build() {
            // The content view is not checked; whichever setContentView ran last is used.
            return new CommentPopup(contentView, width, height, focusable, outsideTouchable);
        }
    }
}
