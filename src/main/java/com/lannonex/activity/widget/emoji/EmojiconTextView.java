/*
 * Text view whose setText override copies any non-empty text into a SpannableStringBuilder, where
 * EmojiFaces.addEmojiSpans marks the emojis before display. Size, alignment, mode, limit and the
 * system-default flag come from the Emojicon styleable attributes. Missing attributes fall back to
 * the text size and fixed defaults.
 */
package com.lannonex.activity.widget.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannonex.activity.R;

/**
 * Custom widget to display emojicon text. Handles the canonical emojis in a special way.
 * Otherwise behaves like a normal text view.
 */
public class EmojiconTextView extends AppCompatTextView {

    private int emojiSize;
    private int emojiAlignment;
    private int textSize;
    private int emojiMode = 0;
    private int emojiLimit = -1;
    private boolean useSystemDefault = false;


    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        textSize = (int) getTextSize();
        // With no attributes only the emoji size is set, from the text size; the other fields keep
        // their initial values.
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiSize = (int) a.getDimension(0, getTextSize());
            emojiAlignment = a.getInt(1, 1);
            emojiMode = a.getInteger(2, 0);
            emojiLimit = a.getInteger(3, -1);
            useSystemDefault = a.getBoolean(4, false);
            a.recycle();
        }
        // Field initializers such as emojiLimit = -1 run only after the super constructor returns,
        // so the text is set again to be processed with the final attribute values.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        CharSequence finalText = text;
        // Null or empty text skips span processing and reaches the superclass unchanged.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            finalText = builder;
            EmojiFaces.addEmojiSpans(getContext(), builder, emojiSize, emojiAlignment, textSize, emojiMode, emojiLimit, useSystemDefault);
        }
        super.setText(finalText, type);
    }

    public void setEmojiconSize(int pixels) {
        emojiSize = pixels;
        // TextView.setText(CharSequence) calls the two-argument setText, so this re-runs the
        // override above with the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

}
