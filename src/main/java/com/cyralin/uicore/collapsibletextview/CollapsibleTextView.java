/*
 * Shows text collapsed to a set number of lines with a colored suffix appended, and toggles
 * between collapsed and expanded on click. On the first layout where the text has more lines than
 * the limit, onLayout calls applyText. applyText counts lines with a StaticLayout and uses the
 * current Layout to trim the last visible line until it, an optional ellipsis and the suffix fit,
 * then posts the spanned result. With suffixTrigger off a click anywhere toggles; with it on only
 * the suffix span toggles, and the span sets skipNextClick so the view click that follows is
 * dropped.
 */
package com.cyralin.uicore.collapsibletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyralin.uicore.R;

/**
 * 文字长时收缩TextView
 */
public class CollapsibleTextView extends AppCompatTextView {
    private int suffixColor = Color.BLUE;
    /**
     * Maximum lines shown while collapsed; applyText throws if this is below 1 when overflowing
     * text has to be collapsed.
     */
    private int collapsedLines = 7;
    private String collapsedText = " 全文";
    private String expandedText = " 收起";
    /**
     * When true only a tap on the suffix span toggles; when false a click anywhere on the view
     * toggles.
     */
    private boolean suffixTrigger = false;

    /**
     * Makes onLayout rewrite the text at most once; after the first rewrite, later layout passes
     * leave the text alone.
     */
    private boolean needLayout = true;
    /**
     * Captured once in init from the XML text; applyText always builds from this, never from the
     * suffixed text on screen.
     */
    private String originalText;
    private boolean touching;
    private boolean expanded = false;
    /**
     * When non-empty, this many leading characters are colored with suffixColor by setPrefixColor.
     */
    private String prefixText;
    /**
     * Set by the suffix span so that the view-level click raised by the same tap neither toggles
     * nor reaches the user listener.
     */
    private boolean skipNextClick;
    private OnClickListener userClickListener;
    private OnClickListener toggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (skipNextClick) {//跳过由后缀点击触发的这一次点击
                skipNextClick = false;
                return;
            }
            if (!suffixTrigger) {
                expanded = !expanded;
                applyText(expanded);
                if (expandChangedListener != null) {
                    expandChangedListener.onExpandChanged(expanded);
                }
            }
            if (userClickListener != null) {
                userClickListener.onClick(v);
            }
        }
    };
    private ExpandChangedListener expandChangedListener;
    private ClickableSpan suffixSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Span clicks that fire while super.onTouchEvent runs are ignored, so only the
            // explicit movement-method call in onTouchEvent can toggle.
            if (!isTouching()) {
                markSkipNextClick();
                if (suffixTrigger) {
                    expanded = !expanded;
                    applyText(expanded);
                    if (expandChangedListener != null) {
                        expandChangedListener.onExpandChanged(expanded);
                    }
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the rest of the link styling from super but drops the underline.
            ds.setUnderlineText(false);
        }
    };

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attribute fallbacks match the field initializers, and an empty suffix string in XML also
     * falls back to the default.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
            suffixColor = typedArray.getColor(R.styleable.CollapsibleTextView_suffixColor, Color.BLUE);
            collapsedLines = typedArray.getInt(R.styleable.CollapsibleTextView_collapsedLines, 7);
            collapsedText = typedArray.getString(R.styleable.CollapsibleTextView_collapsedText);
            if (TextUtils.isEmpty(collapsedText)) {
                collapsedText = " 全文";
            }
            expandedText = typedArray.getString(R.styleable.CollapsibleTextView_expandedText);
            if (TextUtils.isEmpty(expandedText)) {
                expandedText = " 收起";
            }
            suffixTrigger = typedArray.getBoolean(R.styleable.CollapsibleTextView_suffixTrigger, false);
            typedArray.recycle();
        }
        originalText = getText() == null ? null : getText().toString();
        // Without a movement method the ClickableSpan on the suffix would never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Calls super directly so the toggle listener stays the view's click listener.
        super.setOnClickListener(toggleClickListener);
    }

    private void applyText(boolean expanded) {
        if (TextUtils.isEmpty(originalText)) {
            return;
        }
        // Built only to count lines at the current content width (measured width minus horizontal
        // padding).
        StaticLayout staticLayout = new StaticLayout(originalText, getPaint(),
                getMeasuredWidthAndState() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        int lineCount = staticLayout.getLineCount();
        // Text that fits within the limit is shown plain, with no suffix in either state.
        if (lineCount <= collapsedLines) {
            setText(originalText);
            return;
        }
        String currentText = originalText;
        String suffixText = expanded ? expandedText : collapsedText;
        boolean needEndDot = false;
        if (!expanded) {
            if (collapsedLines - 1 < 0) {
                throw new RuntimeException("CollapsedLines must equal or greater than 1");
            }

            try {
                // Reads the view's own Layout, which exists only after layout, to find where the
                // last visible line starts and ends.
                int lineEnd = getLayout().getLineEnd(collapsedLines - 1);
                int lineStart = getLayout().getLineStart(collapsedLines - 1);

                TextPaint paint = getPaint();
                int lineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                float lineTextWidth = paint.measureText(currentText.substring(lineStart, lineEnd));
                float suffixWidth = paint.measureText(suffixText);

                // If the last line plus the suffix is already too wide, an ellipsis goes between
                // the trimmed text and the suffix.
                if (lineTextWidth + suffixWidth >= lineWidth) {
                    needEndDot = true;
                }

                String appendEndDot;
                String substring;
                while (true) {
                    appendEndDot = needEndDot ? "..." : "";
                    substring = currentText.substring(lineStart, lineEnd) + appendEndDot + suffixText;
                    if (paint.measureText(substring) <= lineWidth) {
                        break;
                    }
                    lineEnd -= 1;
                }
                currentText = currentText.substring(0, lineEnd).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String appendEndDot = needEndDot && !expanded ? "..." : "";
        String finalString = currentText + appendEndDot + suffixText;

        final SpannableString spannableString = new SpannableString(finalString);
        // Index where the suffix begins, after the ellipsis if one was added. Example: 146 kept
        // characters plus "..." gives 149, and the span and color run from 149 to the end.
        int need = needEndDot && !expanded ? (currentText + "...").length() : currentText.length();
        if (suffixTrigger) {
            spannableString.setSpan(suffixSpan, need, finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setPrefixColor(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(suffixColor), need, finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText requests a new layout, so posting it keeps it out of the current onLayout pass.
        post(new Runnable() {
            @Override
            public void run() {
                setText(spannableString);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needLayout && getLineCount() > collapsedLines) {
            needLayout = false;
            applyText(expanded);
        } else if (needLayout && !TextUtils.isEmpty(originalText) && !TextUtils.isEmpty(prefixText)) {
            needLayout = false;
            final SpannableString spannableString = SpannableString.valueOf(originalText);
            setPrefixColor(spannableString);
            post(new Runnable() {
                @Override
                public void run() {
                    setText(spannableString);
                }
            });
        }
    }

    private void setPrefixColor(SpannableString spannableString) {
        if (!TextUtils.isEmpty(prefixText)) {
            spannableString.setSpan(new ForegroundColorSpan(suffixColor), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public int getSuffixColor() {
        return suffixColor;
    }

    public int getCollapsedLines() {
        return collapsedLines;
    }

    public String getCollapsedText() {
        return collapsedText;
    }

    public String getExpandedText() {
        return expandedText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null) {
            // Feeds the movement method first, while touching is still false, so suffix span
            // clicks fire here; the cast requires getText() to return a Spannable.
            getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        }
        // Marks the span of super.onTouchEvent so suffixSpan ignores any span click dispatched
        // inside it.
        touching = true;
        boolean onTouchEvent = super.onTouchEvent(event);
        touching = false;
        return onTouchEvent;
    }

    public void markSkipNextClick() {
        skipNextClick = true;
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * The listener receives the new state after each toggle from either click path.
     */
    public void setmExpandChangedListener(ExpandChangedListener expandChangedListener) {
        this.expandChangedListener = expandChangedListener;
    }

    public interface ExpandChangedListener {
        /**
         * @param expand 是否展开
         */
        void onExpandChanged(boolean expand);
    }

}
