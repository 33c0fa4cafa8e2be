/*
 * Drives the reply page of one comment: it pages replies into DynamicReplyActivity, toggles the
 * comment's like, and opens a FeedCommentDialog whose submitted text is posted as a reply. Every
 * request goes through ApiClient, ResultTransformer and the io_main schedulers, and its disposable
 * is kept in one CompositeDisposable that onDestroy clears. showDialog stores the dialog in a
 * field so that submit's success handler can clear and close it, raise the comment's reply count
 * and reload the first page.
 */
package com.lannonex.activity.module.dynamic.presenter;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.dynamic.view.activity.DynamicReplyActivity;
import com.lannonex.activity.module.dynamic.view.dialog.FeedCommentDialog;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 一条评论的回复页：回复分页、点赞评论、回复评论（1003）或其中一条回复（1004），发出后从第一页重新载入。
 */
public class DynamicReplyPresenter extends BasePresenter<DynamicReplyActivity> implements ActionListener<Object> {

    /**
     * Holds every pending request; clearing it in onDestroy drops callbacks that would otherwise
     * call getView() after the page is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FeedCommentDialog commentDialog;

    /**
     * Requests one page of the comment's replies and hands them to showReplies with the caller's
     * loadMore flag; on any error the view gets null instead of a list, with the same flag.
     */
    public void loadReplies(String sort, String commentId, int page, final boolean loadMore) {
        disposables.add(ApiClient.getInstance().getDynamicReplies(commentId, page)
                .compose(new ResultTransformer<List<Comment>>())
                .compose(RxSchedulers.<List<Comment>>io_main())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(List<Comment> replies) {
                        getView().showReplies(loadMore, replies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        getView().showReplies(loadMore, null);
                    }
                }));
    }

    /** 赞或取消赞这条评论；成功后页面按“是否取消”改数目。 */
    public void likeComment(Comment comment) {
        // The like state is read before the request: a liked comment sends 0 and an unliked one
        // sends 1. The same flag goes to the view whether the call succeeds (updateLikeState) or
        // fails (setLikeStatus).
        final boolean cancel = comment.isLiked();
        disposables.add(ApiClient.getInstance().likeDynamicComment(comment.getId(), cancel ? 0 : 1)
                .compose(new ResultTransformer<Comment>())
                .compose(RxSchedulers.<Comment>io_main())
                .subscribe(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment result) {
                        getView().updateLikeState(cancel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        getView().setLikeStatus(cancel);
                    }
                }));
    }

    /**
     * Opens the reply dialog for the comment and, when reply is not null, for that reply as well.
     */
    public void performAction(int type, Object data, Comment comment, Comment reply) {
        showDialog(type, comment, reply);
    }

    /**
     * The position is checked against the view's current reply list, so a position outside it, for
     * instance -1 or one past the end after a reload, opens nothing.
     */
    public void performItemAction(int position, int type, Comment comment) {
        List<Comment> replies = getView().getReplyList();
        if (position >= 0 && position < replies.size()) {
            showDialog(type, comment, replies.get(position));
        }
    }

    @Override
    public void onAction(int position, Object code, Object item) {
        // Only an Integer code of 10001 is handled. The item is then cast to Comment, and its
        // sender's id is parsed with NumberUtils.toLong, which gives 0 when the id is not numeric.
        if (code instanceof Integer && (Integer) code == 10001) {
            User sender = ((Comment) item).getSender();
            if (sender != null) {
                UserProfileNavigator.openUserProfile(getView(), NumberUtils.toLong(sender.getId()), sender.getNickName());
            }
        }
    }

    /**
     * A new dialog is built on each call and kept in commentDialog; its submit callback carries
     * this call's comment and reply into submit.
     */
    private void showDialog(int type, final Comment comment, final Comment reply) {
        commentDialog = new FeedCommentDialog(getView(), R.style.comment_dialog);
        commentDialog.bindReplyData(type, null, comment, reply);
        commentDialog.setCommentListener(new FeedCommentDialog.CommentListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onCommentSubmit(String text) {
                submit(comment, reply, text);
            }
        });
        commentDialog.show();
    }

    /**
     * A null reply is sent as an empty reply id.
     */
    private void submit(final Comment comment, Comment reply, String text) {
        disposables.add(ApiClient.getInstance().replyDynamicComment(comment.getId(), reply == null ? "" : reply.getId(), text)
                .compose(new ResultTransformer<Comment>())
                .compose(RxSchedulers.<Comment>io_main())
                .subscribe(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment result) {
                        // The dialog is emptied and closed only after success. On failure it stays
                        // open with the typed text, and a toast shows the error message.
                        commentDialog.clearComment();
                        commentDialog.dismiss();
                        ToastUtils.show(getView(), "回复成功");
                        // The count is raised locally by one, and then the first page is requested
                        // again with loadMore false.
                        comment.setReplyNum(comment.getReplyNum() + 1);
                        loadReplies("", comment.getId(), 1, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(getView(), "发送失败：" + e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed before the base class tears down, so none of their
        // handlers runs afterwards.
        disposables.clear();
        super.onDestroy();
    }
}
