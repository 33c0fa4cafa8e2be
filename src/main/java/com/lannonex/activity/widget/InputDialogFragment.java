/*
 * Shows a full-window, keyboard-attached dialog for typing a reply to a post or comment. The
 * caller sets the target, the hint or draft text and a listener before the view is created.
 * Pressing send trims and encodes the text and posts it through VideoRequestManager. A successful
 * post notifies the listener and removes the fragment. Tapping outside the box or closing the soft
 * keyboard also removes it, and onDismiss reports any unsent text back to the listener.
 */
package com.lannonex.activity.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.imagecache.StringEncodeUtils;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.module.video.history.VideoRequestManager;
import com.lannonex.activity.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.List;

import okhttp3.Response;

/**
 * 输入 dialog
 */
@NBSInstrumented
public class InputDialogFragment extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private RelativeLayout outsideView;
    private EmojiEditText inputEditText;
    private View rootView;

    /**
     * Becomes true once the keyboard has been seen, so the first layouts before the keyboard opens
     * do not dismiss the dialog.
     */
    private boolean keyboardShown = false;
    /**
     * Set after a successful post so onDismiss reports an empty string instead of the sent text.
     */
    private boolean replied = false;

    /**
     * Both are read only in onCreateView, so setTextAndHint has effect only if called before the
     * view is created.
     */
    private String hint;
    private String initialText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_text, null);
        outsideView = (RelativeLayout) rootView.findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });

        // watch layout changes to detect the soft keyboard closing
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        inputEditText = (EmojiEditText) rootView.findViewById(R.id.et_input_message);
        // Focusing the field together with SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard as
        // soon as the dialog appears.
        inputEditText.requestFocus();
        inputEditText.setSingleLine(false);
        inputEditText.setMaxLines(5);
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 100 characters or more the text is cut to its first 99, so pasting 120
                // characters leaves 99. setText fires this watcher again, but 99 is under the
                // limit, so it does not loop. The cursor goes back to the end of the text.
                if (s.length() >= 100) {
                    ToastUtils.show("已超出最大字数限制");
                    String recentText = s.toString().substring(0, 99);
                    inputEditText.setText(recentText);
                    inputEditText.setSelection(recentText.length());
                }

                if (TextUtils.isEmpty(s.toString())) {
                    inputEditText.onTextCleared();
                }
            }
        });

        // keep the keyboard visible and resize the window for it
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // handle send btn press event
        rootView.findViewById(R.id.confrim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace is rejected before any request is sent.
                if (inputEditText.getInputString().trim().length() == 0) {
                    ToastUtils.show("评论不能为空哦亲~");
                    return;
                }
                // post and comment are the values given to setReplyTarget and are passed to
                // postComment as they are.
                String inputString = StringEncodeUtils.encode(inputEditText.getInputString().trim());
                VideoRequestManager.getInstance()
                        .postComment(getContext(), inputString, post, comment, new RequestCallback<ServerCodeMsg, List<Post>>() {
                            @Override
                            public void onSuccess(List<Post> posts, ServerCodeMsg msg, Response response) {
                                // Only the code "200" counts as success; any other code leaves the
                                // dialog open with no message.
                                if (msg.code.equals("200")) {
                                    if (listener != null) {
                                        listener.onReplySuccess();
                                    }
                                    replied = true;
                                    dismissFragment();
                                    ToastUtils.show("回复成功！");
                                }
                            }

                            @Override
                            public void onError(String errorCode, String tips, Response response, Exception e) {
                                super.onError(errorCode, tips, response, e);
                                // On failure the dialog stays open, so the typed text can be sent
                                // again.
                                replied = false;
                                ToastUtils.show("回复失败！");
                            }
                        });
            }
        });

        // A non-empty hint wins: the field starts empty with that hint, and initialText is used
        // only when no hint was set.
        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setText("");
            inputEditText.setHint(hint);
        } else if (!TextUtils.isEmpty(initialText)) {
            inputEditText.setText(initialText);
            inputEditText.setSelection(initialText.length());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Removes this fragment through a new fragment transaction; one already removed is left alone.
     */
    public void dismissFragment() {
        // There is no manager once the fragment is detached, for example after an earlier removal,
        // so a second call does nothing.
        if (getFragmentManager() == null) {
            return;
        }
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, such as from a late network callback.
        ft.remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onGlobalLayout() {
        // With ADJUST_RESIZE the dialog shrinks while the keyboard is open. For example, a 1920 px
        // window root with an 1100 px dialog gives 820 px, which is over 100, so the keyboard
        // counts as shown. When the gap falls back to 100 or less after that, the dialog is
        // dismissed.
        if (rootView.getRootView().getHeight() - rootView.getHeight() > 100) {
            keyboardShown = true;
        } else {
            if (keyboardShown) {
                dismissFragment();
                keyboardShown = false;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            String result = "";
            // After a successful reply the result stays empty; otherwise the unsent text is handed
            // back.
            if (!replied) {
                result = inputEditText.getText().toString();
            }
            listener.onInputDismissed(result);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in onCreateView, so no keyboard check runs against a
        // destroyed view.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * With a hint, both values are stored. Without one, only a non-empty initialText is stored. If
     * both are empty, nothing changes and earlier values remain.
     */
    public void setTextAndHint(String initialText, String hint) {
        if (!TextUtils.isEmpty(hint)) {
            this.hint = hint;
            this.initialText = initialText;
        } else if (!TextUtils.isEmpty(initialText)) {
            this.initialText = initialText;
        }
    }

    /**
     * onReplySuccess fires before the fragment is removed; onInputDismissed then fires from
     * onDismiss.
     */
    public interface ReplyListener {
        void onInputDismissed(String inputText);

        void onReplySuccess();
    }


    private Comment comment;
    private Post post;
    private ReplyListener listener;

    public void setReplyListener(ReplyListener listener) {
        this.listener = listener;
    }

    public void setReplyTarget(Post post, Comment comment) {
        this.post = post;
        this.comment = comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the tracing for this class name; onStart and onPause report the matching session
        // start and stop.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // make dialog translucent theme so the dark background will not
        // display
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void onPause() {
        // Passes whether the fragment is still visible when the session stops.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
