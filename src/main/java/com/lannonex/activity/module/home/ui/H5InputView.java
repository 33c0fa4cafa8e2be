/*
 * Provides a comment input bar made of an EditText and a send TextView inflated from
 * mop_view_h5_input. An input filter drops inserted chunks whose first char falls outside the
 * allowed ranges, and a text watcher lights the send button and warns at 400 characters. Both the
 * send button and the keyboard's send action go through submit, which trims the text and passes it
 * to the SendListener set by the host. The host clears the text and reaches the EditText through
 * clearInput and getEditTxt.
 */
package com.lannonex.activity.module.home.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.ToastUtils;

public class H5InputView extends LinearLayout {
    EditText editText;
    TextView sendButton;
    /**
     * Optional; when unset, submit trims the text and does nothing more.
     */
    SendListener sendListener;

    public H5InputView(Context context) {
        super(context);
        init(context, null);
    }

    public H5InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public H5InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Usable only on API 21 and up, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public H5InputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.mop_view_h5_input, this);
        editText = findViewById(R.id.edit_txt);
        // Long press is turned off, which keeps the long-press text menu from opening.
        editText.setLongClickable(false);
        sendButton = findViewById(R.id.tv_send);
        setupListeners();
    }


    private void setupListeners() {
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Only the first char of each inserted chunk is tested; if it counts as an
                        // emoji the whole chunk becomes an empty string and nothing is inserted.
                        // Deletions arrive with end == 0 and pass through unchanged.
                        if (end > 0) {
                            try {
                                final byte[] inputByte = source.toString().getBytes();
                                if (inputByte.length > 0) {
                                    final char charAtStart = source.toString().charAt(0);
                                    //判断该字符是否为表情
                                    if (isEmojiCharacter(charAtStart)) {
                                        ToastUtils.show(getContext(), "暂不支持表情输入~");
                                        source = "";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return source;
                    }
                }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String com = s.toString().trim();
                // The selected state marks the button active whenever the trimmed text is
                // non-empty.
                sendButton.setSelected(!TextUtils.isEmpty(com));
                // The limit is only warned about, not enforced here; once the trimmed text reaches
                // 400 characters, the toast shows again on every further edit.
                if (!TextUtils.isEmpty(com) && com.length() >= 400) {
                    ToastUtils.show(getContext(), "您输入的字数已达上限");
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                }
                // Returning false leaves the IME action to its default handling after submit.
                return false;
            }
        });
        // An empty click listener makes the bar clickable, so taps on it are consumed instead of
        // falling through to the view below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = editText.getText().toString().trim();
        // Text made only of whitespace counts as empty and just shows a prompt.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getContext(), "请输入你的想法");
        } else {
            if (sendListener != null)
                sendListener.onSend(content);
        }
    }


    public void clearInput() {
        if (editText != null)
            editText.setText("");
    }

    public EditText getEditTxt() {
        return editText;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * @return true 表示是表情，false表示不是表情
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the listed allowed values and ranges, e.g. 0x1, or a
        // surrogate half such as 0xD83D.
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


    interface SendListener {
        void onSend(String s);
    }


}
