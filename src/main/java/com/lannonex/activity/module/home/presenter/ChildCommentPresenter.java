/*
 * Loads the replies under one comment page by page into the view's list and handles likes on those
 * replies. The page field records the last page that loaded. A failed request leaves it untouched,
 * so the next load asks for the same page again.
 */
package com.lannonex.activity.module.home.presenter;

import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.serverbean.ServerComment;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.module.home.ui.ChildCommentActivity;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 一条评论下的回复：按页取（每页 20），末页后不再加载；给回复点赞。
 */
public class ChildCommentPresenter extends BasePresenter<ChildCommentActivity> implements ActionListener {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Last successfully loaded page; 0 before any load.
     */
    private int page = 0;

    /** first 取第一页，否则取下一页 */
    public void loadComments(final boolean first) {
        // After pages 1 and 2 have loaded, a non-first load asks for page 3; a first load always
        // asks for page 1.
        final int next = first ? 1 : page + 1;
        Map<String, String> params = new HashMap<>();
        params.put("replyId", getView().getComment().getId());
        params.put("page", String.valueOf(next));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        ApiCall.get("/hotchpotch/childcomments.json", params, ServerComment.class, new ApiCall.Converter<ServerComment, List<Comment>>() {
            @Override
            public List<Comment> convert(ServerComment server) {
                return CommentPresenter.toComments(server);
            }
        }, new RequestCallback<ServerComment, List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments, ServerComment server, Response response) {
                ChildCommentActivity view = getView();
                // The view may be gone by the time the reply arrives, in which case nothing is
                // touched.
                if (view == null) {
                    return;
                }
                page = next;
                if (first) {
                    // A first load replaces the list instead of appending, so a refresh does not
                    // duplicate replies.
                    view.getComments().clear();
                }
                view.getComments().addAll(comments);
                view.getCommentAdapter().notifyDataSetChanged();
                // A page of 13 replies ends loading. A page of exactly 20 keeps load-more open, so
                // a further request may return an empty page.
                if (comments.size() < PAGE_SIZE) {
                    view.getCommentAdapter().loadMoreEnd();
                } else {
                    view.getCommentAdapter().loadMoreComplete();
                }
                // Checked after merging, so the empty view reflects the whole list and not just
                // this page.
                view.setEmptyVisible(view.getComments().isEmpty());
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                if (getView() != null) {
                    getView().getCommentAdapter().loadMoreFail();
                }
            }
        });
    }

    /** 回复行的操作：3 点赞 */
    @Override
    public void onAction(int action, Object data, Object extra) {
        final Comment comment = (Comment) extra;
        if (action == 3) {
            // The refresh looks the comment up by its current position in the list, since rows may
            // have shifted since the click.
            PostCommentPresenter.likeComment(comment, new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().refreshLikeNum(getView().getComments().indexOf(comment));
                    }
                }
            });
        }
    }
}
