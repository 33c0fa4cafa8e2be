/*
 * Edit text that re-applies emoji rendering to its own content after every text change, using a
 * size, an alignment and a flag read from the Emojicon styleable attributes. All rendering goes
 * through EmojiFaces.addEmojis on the live editable text.
 */
package com.lannonex.activity.widget.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lannonex.activity.R;

/**
 * 带表情的EditText
 */
public class EmojiconEditText extends AppCompatEditText {

    private int emojiSize;
    private int emojiAlignment;
    private int textSize;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        // Styleable indices: 0 is the emoji size, defaulting to the current text size; 1 is the
        // alignment, defaulting to 1; 4 is the system-default flag.
        emojiSize = (int) a.getDimension(0, getTextSize());
        emojiAlignment = a.getInt(1, 1);
        useSystemDefault = a.getBoolean(4, false);
        a.recycle();
        textSize = (int) getTextSize();
        // Setting the current text again fires onTextChanged, so existing text is processed with
        // the values just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        applyEmojis();
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiSize = pixels;
        applyEmojis();
    }

    private void applyEmojis() {
        EmojiFaces.addEmojis(getContext(), getText(), emojiSize, emojiAlignment, textSize, useSystemDefault);
    }
    /**
     * 设置表情显示模式
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        // Nothing is re-applied here; the new flag takes effect on the next text change or size
        // change.
        this.useSystemDefault = useSystemDefault;
    }
}
