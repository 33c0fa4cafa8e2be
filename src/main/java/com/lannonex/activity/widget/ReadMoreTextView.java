/*
 * Shows text cut down to a clickable label and switches between the short and full text when the
 * label is tapped. setText keeps the raw text and, in line mode, adds a one-shot layout listener
 * that records where the last kept line ends. applyText renders through getTrimmedText, which
 * picks the short or full form from trimMode, that line end and the expanded flag. A tap on the
 * label flips the flag and renders again, reusing the stored line end.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lannonex.activity.R;

/**
 * 点击展开的控件
 */
public class ReadMoreTextView extends TextView {

    private ReadMoreClickableSpan clickableSpan;
    private CharSequence text;
    private int trimLength;
    private BufferType bufferType;
    private CharSequence trimExpandedText;
    private CharSequence trimCollapsedText;
    private int trimLines;
    private int colorClickableText;
    private boolean showExpandedOnTrim;
    // 0：按行截断，1：按长度截断
    private int trimMode;


    /**
     * Starts true; while it is true getTrimmedText shows the short form, and every tap on the
     * label flips it.
     */
    private boolean expanded = true;

    /**
     * Character offset where the last kept line ends. It is 0 until the text is laid out and -1
     * when the text has no more lines than trimLines.
     */
    private int collapsedLineEnd;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into R.styleable.ReadMoreTextView; defaults are 240
        // characters, 2 lines, mode 0 and a collapse label on the full text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        trimLength = a.getInt(2, 240);
        int expandTextId = a.getResourceId(1, R.string.read_more);
        int collapseTextId = a.getResourceId(0, R.string.read_less);
        // The label from the expand text id is shown after the short text, and the one from the
        // collapse text id is appended to the full text.
        trimCollapsedText = getResources().getString(expandTextId);
        trimExpandedText = getResources().getString(collapseTextId);
        trimLines = a.getInt(5, 2);

        colorClickableText = a.getColor(4, ContextCompat.getColor(context, R.color.accent));

        showExpandedOnTrim = a.getBoolean(3, true);
        trimMode = a.getInt(6, 0);

        a.recycle();

        clickableSpan = new ReadMoreClickableSpan();

        addLayoutListener();

        applyText();
    }

    private void applyText() {
        // super.setText bypasses the override, so text, bufferType and collapsedLineEnd are kept;
        // LinkMovementMethod routes taps to the span, and the transparent highlight leaves the
        // pressed label untinted.
        super.setText(getDisplayableText(), bufferType);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence getDisplayableText() {
        return getTrimmedText(text);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        bufferType = type;
        // Set back to 0 so that line mode shows the full text until the next layout, which means
        // the line end is measured on the untrimmed lines.
        collapsedLineEnd = 0;
        addLayoutListener();

        applyText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        CharSequence displayableText;

        if (trimMode == 1) {
            if (text != null && text.length() > trimLength) {
                displayableText = (expanded) ? getCollapsedText() : getExpandedText();
            } else {
                displayableText = text;
            }
        } else if (trimMode == 0) {
            if (text != null && collapsedLineEnd > 0) {
                displayableText = (expanded) ? getCollapsedText() : getExpandedText();
            } else {
                displayableText = text;
            }
        } else {
            displayableText = text;
        }

        return displayableText;
    }

    private CharSequence getCollapsedText() {
        CharSequence trimEndText;
        int trimTextLength;
        int endIndex = text.length();

        switch (trimMode) {
            case 1:
                // With trimLength 240 and a 300-character text, 241 characters are kept before the
                // dots and the label.
                trimTextLength = trimLength + 1;
                break;
            case 0:
                trimEndText = "... ";
                // Leaves room on the last kept line for the dots, the label and one more
                // character: a line end of 60 and a 9-character label keep 60 - 14 = 46
                // characters. A negative result falls back to the length rule, capped at the text
                // length.
                trimTextLength = collapsedLineEnd - (trimEndText.length() + trimCollapsedText.length() + 1);
                if (trimTextLength < 0) {
                    trimTextLength = Math.min(trimLength + 1, endIndex);
                }
                break;
            default:
                trimTextLength = endIndex;
                break;
        }
        SpannableStringBuilder trimText = new SpannableStringBuilder(text, 0, trimTextLength)
                .append("... ")
                .append(trimCollapsedText);


        return appendClickSpan(trimText, trimCollapsedText);
    }

    private CharSequence getExpandedText() {
        // The collapse label follows the full text with no separator; with showExpandedOnTrim
        // false the plain text carries no span, so a tap cannot bring the short form back.
        return (showExpandedOnTrim) ?
                appendClickSpan(new SpannableStringBuilder(text, 0, text.length()).append(trimExpandedText), trimExpandedText) :
                text;
    }

    private CharSequence appendClickSpan(SpannableStringBuilder spannableStringBuilder, CharSequence trimExpandedText) {
        // The span covers the last label-length characters, so the label has to be the last thing
        // appended.
        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - trimExpandedText.length(),
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }


    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;

        // Only this setter renders again; the other setters just store their value, which shows at
        // the next setText, tap or measured layout.
        applyText();
    }

    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    private void addLayoutListener() {
        if (trimMode == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final ViewTreeObserver observer = getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removes itself on the first layout so the line end is measured once per text.
                        // Before Jelly Bean the removal method had the older name.
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }

                    computeLineEnd();

                    applyText();
                }
            });
        }
    }

    private void computeLineEnd() {
        try {
            // With trimLines 0 the cut is at the end of the first line, whatever the line count;
            // with trimLines 2 and five lines it is at the end of line index 1.
            if (trimLines == 0) {
                collapsedLineEnd = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() > trimLines) {
                collapsedLineEnd = getLayout().getLineEnd(trimLines - 1);
            } else {
                collapsedLineEnd = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ReadMoreClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            expanded = !expanded;

            applyText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link colour and underline; the
            // colour is read at each draw.
            ds.setColor(colorClickableText);
        }
    }
}
