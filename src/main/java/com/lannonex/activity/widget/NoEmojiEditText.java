/*
 * Edit text that refuses inserted text whose first character falls outside a set of allowed
 * character ranges, showing a toast instead. The check runs as an input filter on every insertion
 * or replacement.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.lannonex.activity.utils.ToastUtils;

/**
 * @Description: 屏蔽输入emoji表情的EdiText
 */
public class NoEmojiEditText extends AppCompatEditText {
    public NoEmojiEditText(Context context) {
        super(context);
        initFilters(null);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters(attrs);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilters(attrs);
    }

    private void initFilters(AttributeSet attrs) {
        // setFilters replaces the whole filter array, so this filter is the only one in effect.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isEmoji = false;
                if (end > 0){
                    try{
                        // Only the first character of the inserted text is tested, so a pasted
                        // string is rejected or kept as a whole based on it.
                        isEmoji = source.toString().getBytes().length > 0 && isEmojiChar(source.toString().charAt(0));
                        if (isEmoji){
                            ToastUtils.showToast(getContext(), "暂不支持表情输入~");
                            return "";
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }



                }
                return source;
            }
        }});
    }

    /**
     * Returns the text with leading and trailing whitespace removed.
     */
    public String getInputString(){
        return getText().toString().trim();
    }

    /**
     * 判断是否是表情
     */
    private boolean isEmojiChar(char rawValue) {
        // Flags characters other than 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and
        // 0xE000 to 0xFFFD; emoji above the Basic Multilingual Plane arrive as UTF-16 surrogate
        // pairs whose first char lies in 0xD800 to 0xDBFF and is therefore flagged.
        return !((rawValue == 0x0) || (rawValue == 0x9) || (rawValue == 0xA)
                || (rawValue == 0xD)
                || ((rawValue >= 0x20) && (rawValue <= 0xD7FF))
                || ((rawValue >= 0xE000) && (rawValue <= 0xFFFD))
                || ((rawValue >= 0x10000) && (rawValue <= 0x10FFFF)));
    }
}
