/*
 * TextView that either cuts its text to a maximum number of lines, ending with an ellipsis, or
 * shows all of it when expanded. setContent stores the text, the state and the listener, while
 * setChanged only flips the state and requests a layout. All the real work happens in onMeasure.
 * It lays out the full text at the available width, reports one of three states to the listener,
 * sets the displayed text, and overrides the measured height when the text is longer than the
 * limit.
 */
package com.cyralin.uicore.expandLayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ExpandStateListener {
        void onExpanded();

        void onCollapsed();

        void onFitWithoutExpand();
    }

    private boolean expanded = false;
    //全部文本内容
    private String fullText = "";
    //设置折叠时最大行数
    private int maxLineCount = 7;
    //折叠文本内容后省略符号
    private String ellipsizeText = "...";
    private ExpandStateListener callback;

    public void setMaxLineCount(int lineCount) {
        maxLineCount = lineCount;
    }

    public void setEllipsizeText(String ellipsize) {
        ellipsizeText = ellipsize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The full text is laid out at the content width (measured width minus horizontal
        // padding), so the line count does not depend on the possibly truncated text currently
        // shown.
        Layout layout = new StaticLayout(fullText, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, true);
        int lineCount = layout.getLineCount();
        // Text within the limit, or any limit of 1 or less, is shown whole and keeps the height
        // from super.onMeasure.
        if (lineCount <= maxLineCount || maxLineCount <= 1) {
            if (callback != null) {
                callback.onFitWithoutExpand();
            }
            setText(fullText);
        } else {
            if (!expanded) {
                if (callback != null) {
                    callback.onCollapsed();
                }
                // lineCount is reused below for the height, so only the first maxLineCount lines
                // count when collapsed.
                lineCount = maxLineCount;
                TextPaint textPaint = getPaint();
                float ellipsizeWidth = textPaint.measureText(ellipsizeText);
                int lineStart = layout.getLineStart(lineCount - 1);
                int lineEnd = layout.getLineEnd(lineCount - 1);
                String lastLineText = fullText.substring(lineStart, lineEnd);
                int index = 0;
                // Walks back from the end of the last visible line until the tail is at least as
                // wide as the ellipsis, then cuts there. For example, if the last two characters
                // together reach the ellipsis width, index is length-2 and those two characters
                // are replaced. If no tail is wide enough, index stays 0 and the whole line
                // becomes the ellipsis.
                for (int idx = lastLineText.length() - 1; idx >= 0; idx--) {
                    if (textPaint.measureText(lastLineText.substring(idx, lastLineText.length())) >= ellipsizeWidth) {
                        index = idx;
                        break;
                    }
                }
                String lineText = lastLineText.substring(0, index) + ellipsizeText;
                // The displayed text is always rebuilt from fullText, so repeated measure passes
                // produce the same result.
                setText(fullText.substring(0, lineStart) + lineText);
            } else {
                if (callback != null) {
                    callback.onExpanded();
                }
                setText(fullText);
            }
            // The height sums the line bounds from the full-text layout, using maxLineCount lines
            // when collapsed and all lines when expanded, and then adds the vertical padding.
            int height = 0;
            for (int i = 0; i < lineCount; i++) {
                Rect lineBounds = new Rect();
                layout.getLineBounds(i, lineBounds);
                height += lineBounds.height();
            }
            int h = height + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    //内容变化时也会通过该方法进行重新绘制
    public void setContent(String fullText, Boolean expand, ExpandStateListener cb) {
        this.fullText = fullText;
        this.expanded = expand;
        this.callback = cb;
        setText(fullText);
    }

    //仅有展开状态变化时通过该方法进行重新绘制
    public void setChanged(Boolean expand) {
        // Only triggers a new measure pass; onMeasure rebuilds the displayed text from fullText.
        this.expanded = expand;
        requestLayout();
    }
}
