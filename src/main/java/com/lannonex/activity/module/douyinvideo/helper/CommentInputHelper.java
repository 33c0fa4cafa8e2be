/*
 * Opens one lazily created comment dialog and posts whatever the user commits through
 * DouYinCommentApi. The target is chosen each time: the tapped comment if one is set, else the
 * parent given at construction, else the video itself. The same choice drives both the dialog's
 * hint and the request. After a successful send the target is cleared and the owner view is told
 * to reload. Row clicks that arrive through onAction set the target and open the dialog.
 */
package com.lannonex.activity.module.douyinvideo.helper;

import android.app.Activity;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.serverbean.ServerDvCommentCallback;
import com.lannonex.activity.module.douyinvideo.api.DouYinCommentApi;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.dialog.DouYinCommentDialog;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinBottomSheetAllCommentView;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinBottomSheetCommentView;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import okhttp3.Response;

/**
 * The comment box of a short video's comment sheet: it writes a comment on the video, or a reply
 * to the comment the user tapped (a tap on a row or its replies, code 100011; a like sends 100013).
 * Once sent, the owner's list loads anew (the sheet's reloadComments, the replies view's refresh), with the count.
 */
public class CommentInputHelper implements ActionListener<Object> {

    /**
     * Action code of a tapped comment row; onAction ignores every other code.
     */
    private static final int ROW_CLICK = 100011;

    private final Activity activity;
    private final DouYinVideoEntity videoEntity;
    /**
     * parent is null for the top-level sheet. For a replies view it is the comment whose thread is
     * shown, so a plain input replies to that comment.
     */
    private final Comment parent;
    private final ActionListener owner;
    /**
     * replyTo sets this, and a successful send or resetReplyTarget clears it; while set, it
     * outranks parent.
     */
    private Comment replyTarget;
    /**
     * Created on the first show and reused afterwards, so the same dialog instance is shown each
     * time.
     */
    private DouYinCommentDialog dialog;

    public CommentInputHelper(Activity activity, DouYinVideoEntity videoEntity, ActionListener owner) {
        this(activity, videoEntity, null, owner);
    }

    public CommentInputHelper(Activity activity, DouYinVideoEntity videoEntity, Comment parent, ActionListener owner) {
        this.activity = activity;
        this.videoEntity = videoEntity;
        this.parent = parent;
        this.owner = owner;
    }

    public void resetReplyTarget() {
        replyTarget = null;
    }

    public void replyTo(Comment comment) {
        replyTarget = comment;
        showInput();
    }

    public void showCommentInput() {
        showInput();
    }

    public void showInput() {
        // The hint and the listener are rebuilt on every show because the target may have changed
        // since the last show.
        if (dialog == null) {
            dialog = new DouYinCommentDialog(activity, R.style.comment_dialog);
        }
        Comment target = replyTarget != null ? replyTarget : parent;
        // With no target, or a target without a sender, the hint is the default string; otherwise
        // it is "回复" plus the sender's nickname and a colon.
        dialog.setHintText(target == null || target.getSender() == null
                ? activity.getString(R.string.write_dialog_news_comment_hint) : "回复" + target.getSender().getNickName() + ":");
        dialog.setCommentListener(new DouYinCommentDialog.CommentListener() {
            @Override
            public void onCommit(String content) {
                send(content);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }

    private void send(final String content) {
        // The target is read again at commit time rather than captured at show time, so a replyTo
        // call in between changes where the text goes.
        Comment target = replyTarget != null ? replyTarget : parent;
        DouYinCommentApi.getInstance().sendComment(videoEntity, target, content, new RequestCallback<ServerDvCommentCallback, String>() {
            @Override
            public void onSuccess(String count, ServerDvCommentCallback server, Response response) {
                ToastUtils.show(activity, "评论成功");
                dialog.dismiss();
                // The input is cleared only here, on success; nothing clears it on failure.
                dialog.setInputText("");
                // Clearing the target makes the next plain input go to parent, or to the video,
                // again.
                replyTarget = null;
                // The owner is matched by its concrete type; any other owner gets no reload.
                if (owner instanceof DouYinBottomSheetCommentView) {
                    ((DouYinBottomSheetCommentView) owner).reloadComments();
                } else if (owner instanceof DouYinBottomSheetAllCommentView) {
                    ((DouYinBottomSheetAllCommentView) owner).refresh();
                }
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                // Shows the server's message when there is one, otherwise a default failure text.
                ToastUtils.show(activity, message == null || message.isEmpty() ? "评论失败" : message);
            }
        });
    }

    @Override
    public void onAction(int position, Object action, Object comment) {
        // A reply opens only for an Integer action equal to ROW_CLICK with a Comment payload;
        // position is ignored.
        if (action instanceof Integer && (Integer) action == ROW_CLICK
                && comment instanceof Comment) {
            replyTo((Comment) comment);
        }
    }
}
