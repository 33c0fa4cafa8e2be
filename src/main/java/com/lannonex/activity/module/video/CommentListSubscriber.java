/*
 * Receives one page of comments and writes straight into VideoDetailActivity's commentBeans,
 * commentAdapter, lastCommentId and swipeLayout, which must all be set up before the subscription
 * starts. The commentId given at construction says which kind of page this answers.
 */
package com.lannonex.activity.module.video;

import com.lannonex.activity.bean.video.VideoCommentBean;
import com.lannonex.activity.utils.ToastUtils;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * A page of the older video detail's comments: the first page (commentId null) takes the place of the
 * list, a later one is added; the last comment's id is the next page's cursor.
 */
public class CommentListSubscriber extends DisposableObserver<List<VideoCommentBean>> {

    private final VideoDetailActivity activity;
    private final Long commentId;

    public CommentListSubscriber(VideoDetailActivity activity, Long commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onNext(List<VideoCommentBean> comments) {
        if (commentId == null) {
            // A null cursor means a first load or a refresh, so the old comments are dropped
            // first.
            activity.commentBeans.clear();
        }
        activity.commentBeans.addAll(comments);
        activity.commentAdapter.notifyDataSetChanged();
        // An empty page ends load-more and leaves lastCommentId as it was.
        if (comments.isEmpty()) {
            activity.commentAdapter.loadMoreEnd();
        } else {
            activity.lastCommentId = comments.get(comments.size() - 1).getId();
            activity.commentAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Both end paths stop the refresh spinner; an error also marks load-more as failed so the
        // adapter offers a retry, and toasts the message.
        activity.swipeLayout.setRefreshing(false);
        activity.commentAdapter.loadMoreFail();
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onComplete() {
        activity.swipeLayout.setRefreshing(false);
    }
}
