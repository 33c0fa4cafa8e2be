/*
 * Shows a full-width comment input dialog, 45dp tall and anchored to the bottom of the screen. The
 * constructor sets up its layout, window and text watcher through initView. Typing recolours the
 * commit button depending on whether any trimmed text is present, and shows a warning toast once
 * the trimmed text reaches 100 characters. Tapping commit passes the trimmed text to the
 * CommentListener if the UserSession checks pass. Every dismissal, including one started by a
 * pre-IME key event on the root layout, hides the soft keyboard and notifies the listener before
 * the dialog closes.
 */
package com.lannonex.activity.module.video.dialog;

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
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.module.douyinvideo.view.widget.EventPreImeRelativeLayout;
import com.lannonex.activity.widget.NoEmojiEditText;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.utils.DensityUtils;

public class VideoInputDialog extends Dialog implements View.OnClickListener {

    private NoEmojiEditText commentEdit;
    private TextView commitView;
    private Context context;
    private CommentListener listener;
    private EventPreImeRelativeLayout rootLayout;

    /**
     * Any key event the root layout reports before the input method handles it closes the dialog,
     * and returning true consumes that event.
     */
    private EventPreImeRelativeLayout.KeyPreImeListener keyListener = new EventPreImeRelativeLayout.KeyPreImeListener() {
        @Override
        public boolean onKeyPreIme(KeyEvent event) {
            dismiss();
            return true;
        }
    };

    public VideoInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    @Override
    public void dismiss() {
        // The keyboard can only be hidden through a focused view's window token, so nothing is
        // hidden if no view in the dialog has focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener hears about the dismissal before the dialog is closed. If it is still null,
        // this callback and onCommit are both skipped.
        if (listener != null)
            listener.onDismiss();
        super.dismiss();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_comment_video, null);
        setContentView(view);
        rootLayout = (EventPreImeRelativeLayout) view.findViewById(R.id.layout_root);
        rootLayout.setEventPreImeRelativeLayoutListener(keyListener);
        // Dialog.findViewById searches the content view, so these lookups only work because
        // setContentView has already run.
        commentEdit = (NoEmojiEditText) findViewById(R.id.et_comment);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        initTextWatcher();
        initWindow();
    }

    /**
     * 初始化Window
     */
    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A fixed 45dp height means the window holds just the single input row, whatever the
        // layout asks for.
        layoutParams.height = DensityUtils.dp2px(context, 45.0F);
        window.setAttributes(layoutParams);
    }

    /**
     * 初始化输入变化监听
     */
    private void initTextWatcher() {
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length counts trimmed text, so whitespace alone leaves the button in the
                // hint colour.
                int textNum = commentEdit.getText().toString().trim().length();
                if (textNum > 0) {
                    commitView.setTextColor(context.getResources().getColor(R.color.send_comment_text));
                } else {
                    commitView.setTextColor(context.getResources().getColor(R.color.mop_text_hint));
                }
                // The toast is shown on every change while the trimmed length is 100 or more, not
                // just once when the limit is first reached.
                if (textNum >= 100)
                    ToastUtils.showToastRes(context, R.string.commit_limit_hint_video);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 设置评论监听
     *
     * @param listener
     */
    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }


    public void setHint(String hint) {
        commentEdit.setHint(hint);

    }

    public void setComment(String comment) {
        // A null comment leaves the current text as it is, instead of clearing it.
        if (comment != null) {
            commentEdit.setText(comment);
        }
    }

    public String getComment() {
        return commentEdit.getInputString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // If any of the three session checks fails, this method does nothing more and the
                // text is not sent.
                if (UserSession.isLoggedIn(context) && UserSession.isPhoneBound(context) && UserSession.checkLogin()) {
                    // Trimming here matches the text watcher, so text made only of spaces counts
                    // as empty. For "  hi ", the listener receives "hi".
                    if (commentEdit.getText().toString().trim().length() <= 0) {
                        ToastUtils.showToast(context, "评论不能为空哦亲~");
                    } else {
                        if (listener != null)
                            listener.onCommit(commentEdit.getText().toString().trim());
                    }
                }
                break;
            default:

                break;
        }
    }


    /**
     * 评论接口
     */
    public interface CommentListener {
        void onDismiss();

        void onCommit(String comment);
    }
}
