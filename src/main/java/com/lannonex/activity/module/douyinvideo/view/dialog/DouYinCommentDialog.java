/*
 * Provides a bottom-anchored comment input dialog with a commit button that hands the trimmed text
 * to a caller-supplied CommentListener. The constructor inflates the layout, wires a pre-IME key
 * listener on the root layout, attaches a text watcher that recolors the commit button, and sizes
 * the window. Each dismissal hides the soft keyboard, then notifies the listener before closing.
 * The dialog does not close itself after a commit; the listener decides what happens next.
 */
package com.lannonex.activity.module.douyinvideo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.view.widget.EventPreImeRelativeLayout;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.utils.DensityUtils;

public class DouYinCommentDialog extends Dialog implements View.OnClickListener {

    private EditText commentInput;
    private TextView commitView;
    private EventPreImeRelativeLayout rootLayout;
    private Context context;
    /**
     * May stay null; dismiss and the commit path both check it before use.
     */
    private CommentListener commentListener;

    public interface CommentListener {
        void onCommit(String content);
        void onDismiss();
    }

    public DouYinCommentDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    // Closes the dialog when a key event reaches the root layout before the IME
    private EventPreImeRelativeLayout.KeyPreImeListener keyListener = new EventPreImeRelativeLayout.KeyPreImeListener() {
        @Override
        public boolean onKeyPreIme(KeyEvent event) {
            // The listener does not check which key or action arrived, and returning true consumes
            // the event.
            dismiss();
            return true;
        }
    };

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while a focused view still has a window
        // token to pass.
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Runs on every dismissal, including those triggered by the pre-IME key listener.
        if (commentListener != null) {
            commentListener.onDismiss();
        }
        super.dismiss();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_douyin, null);
        setContentView(view);
        rootLayout = (EventPreImeRelativeLayout) view.findViewById(R.id.layout_root);
        rootLayout.setEventPreImeRelativeLayoutListener(keyListener);
        // Dialog.findViewById only finds these views because setContentView ran first.
        commentInput = (EditText) findViewById(R.id.et_comment);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        initTextWatcher();
        // Runs after setContentView so the attributes apply to the window that now holds the
        // content.
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The height is fixed at 45dp, for example 135px at density 3.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtils.dp2px(context, 45f);
        window.setAttributes(layoutParams);
    }

    private void initTextWatcher() {
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is trimmed, so input of only spaces counts as 0 and leaves the hint
                // color.
                int len = commentInput.getText().toString().trim().length();
                if (len > 0) {
                    commitView.setTextColor(context.getResources().getColor(R.color.main_red_day));
                } else {
                    commitView.setTextColor(context.getResources().getColor(R.color.mop_text_hint));
                }
                // The toast fires on every change while the trimmed length is 400 or more. For
                // example, typing two more characters at 400 shows it twice. This watcher does not
                // block further input.
                if (len >= 400) {
                    ToastUtils.showToast(context, R.string.commit_limit_hint);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    public void setHintText(String hintStr) {
        commentInput.setHint(hintStr);
    }

    public void setInputText(String inputStr) {
        // A null argument leaves the current text unchanged, while an empty string clears it.
        if (inputStr != null) {
            commentInput.setText(inputStr);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // The comment goes out only when UserSession.checkNetwork, checkLogin and check
                // all return true. Otherwise the click does nothing here.
                if (UserSession.checkNetwork(context)) {
                    if (UserSession.checkLogin(context)) {
                        if (!UserSession.check()) {
                            break;
                        }
                        String commentContent = commentInput.getText().toString().trim();
                        // Whitespace-only text or a missing listener skips both the DouYinManager
                        // notification and onCommit. DouYinManager is notified before the listener
                        // runs.
                        if (commentContent.length() > 0 && commentListener != null) {
                            DouYinManager.getInstance().onCommentCommit();
                            commentListener.onCommit(commentContent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
