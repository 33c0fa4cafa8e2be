/*
 * Drives the dynamic detail screen: it loads the post and its comment pages, likes the post and
 * comments, opens a dialog to comment or reply, and shares the post. Each request is an ApiClient
 * Observable unwrapped by ResultTransformer, run through io_main and kept in one
 * CompositeDisposable. List clicks arrive through onAction, which picks a target and either sends
 * a like or opens the dialog. The dialog's submit then calls submit with the same type, comment
 * and reply. Results update the shared Post and Comment objects first, then ask the activity to
 * redraw.
 */
package com.lannonex.activity.module.dynamic.presenter;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BasePresenter;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.dynamic.view.activity.DynamicDetailActivity;
import com.lannonex.activity.module.dynamic.view.dialog.FeedCommentDialog;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 动态详情：动态本身、它的评论（分页）、点赞动态与评论、评论动态（1001）、回复评论（1003）与回复（1004）、分享。
 */
public class CommentPresenter extends BasePresenter<DynamicDetailActivity> implements ActionListener<Object> {

    /**
     * Holds every running request so that onDestroy can drop them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the latest dialog opened by showDialog; onPause and submit act on it.
     */
    private FeedCommentDialog commentDialog;
    /**
     * Set through setPaused and cleared in onResume; onPause dismisses the dialog only while this
     * is true.
     */
    private boolean paused;

    /** 登录用户看过半页以上，记一次“阅读动态”任务 */
    public void start() {
        // Statistics are turned on only for a logged-in user; no request is sent here.
        getView().setStatEnabled(AppUtils.UserSession.isLogin());
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        if (commentDialog != null && commentDialog.isShowing() && paused) {
            commentDialog.dismiss();
        }
    }

    public void loadPostDetail(String id) {
        // The view is reset before the request. On either outcome the view's onShareClick runs
        // before the post is shown or the network state is checked.
        getView().reload();
        disposables.add(ApiClient.getInstance().getDynamic(id)
                .compose(new ResultTransformer<Post>())
                .compose(RxSchedulers.<Post>io_main())
                .subscribe(new Consumer<Post>() {
                    @Override
                    public void accept(Post post) {
                        getView().onShareClick();
                        getView().showPost(post);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        getView().onShareClick();
                        getView().onNetworkChecked();
                    }
                }));
    }

    public void loadComments(boolean withReplies, String id, int page, String sort, final boolean loadMore) {
        disposables.add(ApiClient.getInstance().getDynamicComments(id, page)
                .compose(new ResultTransformer<List<Comment>>())
                .compose(RxSchedulers.<List<Comment>>io_main())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(List<Comment> comments) {
                        // loadMore is passed on so the view can tell an appended page from a
                        // replaced list; failures pass the error message instead.
                        getView().onCommentsLoaded(loadMore, comments);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        getView().onLoadCommentsFailed(loadMore, e.getMessage());
                    }
                }));
    }

    /** 切换对动态的赞；按钮与数目已先行改过，失败时按动态原状态改回。 */
    public void toggleZan(final Post post) {
        // Read before the request: a liked post is unliked with 0, and an unliked one is liked
        // with 1.
        final boolean cancel = post.isLiked();
        disposables.add(ApiClient.getInstance().likeDynamic(post.getId(), cancel ? 0 : 1)
                .compose(new ResultTransformer<Post>())
                .compose(RxSchedulers.<Post>io_main())
                .subscribe(new Consumer<Post>() {
                    @Override
                    public void accept(Post result) {
                        getView().onLikeToggled(cancel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The post itself is not changed here, so isLiked still gives the state
                        // from before the tap.
                        getView().setLikeState(post.isLiked());
                    }
                }));
    }

    @Override
    public void onAction(int position, Object code, Object item) {
        // A null code is the bottom reply bar; only position 1001 with a loaded post opens the
        // dialog, and item is not read.
        if (code == null) {
            // 底部“回复 作者”：评论动态
            if (position == 1001 && getView().getPost() != null) {
                showDialog(1001, null, null);
            }
            return;
        }
        // Every other code comes from a comment row, so item is cast to Comment and code to
        // Integer.
        Comment comment = (Comment) item;
        switch ((Integer) code) {
            case 10001:
                User sender = comment.getSender();
                if (sender != null) {
                    // A sender id that is not a number gives user id 0.
                    UserProfileNavigator.openUserProfile(getView(), NumberUtils.toLong(sender.getId()), sender.getNickName());
                }
                break;
            case 1001:
                likeComment(position, comment);
                break;
            case 1003:
                showDialog(1003, comment, null);
                break;
            case 1004:
                // The position indexes the comment's reply list; a position outside that list
                // opens nothing.
                if (position >= 0 && position < comment.getCommentList().size()) {
                    showDialog(1004, comment, comment.getCommentList().get(position));
                }
                break;
            default:
                break;
        }
    }

    private void likeComment(final int position, final Comment comment) {
        // Sends 0 to unlike a liked comment and 1 to like it otherwise.
        disposables.add(ApiClient.getInstance().likeDynamicComment(comment.getId(), comment.isLiked() ? 0 : 1)
                .compose(new ResultTransformer<Comment>())
                .compose(RxSchedulers.<Comment>io_main())
                .subscribe(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment result) {
                        // The server's state and count replace the local ones before the row is
                        // redrawn.
                        comment.setLiked(result.isLiked());
                        comment.setLikedNum(result.getLikedNum());
                        getView().refreshCommentLike(position, comment);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The comment is unchanged on failure, so redrawing the row shows its
                        // stored state again.
                        getView().refreshCommentLike(position, comment);
                    }
                }));
    }

    private void showDialog(final int type, final Comment comment, final Comment reply) {
        // Each call builds a new dialog and replaces the field; type, comment and reply are
        // captured so the submit goes to the same target.
        commentDialog = new FeedCommentDialog(getView(), R.style.comment_dialog);
        commentDialog.bindReplyData(type, getView().getPost(), comment, reply);
        commentDialog.setCommentListener(new FeedCommentDialog.CommentListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onCommentSubmit(String text) {
                submit(type, comment, reply, text);
            }
        });
        commentDialog.show();
    }

    private void submit(final int type, final Comment comment, Comment reply, String text) {
        final Post post = getView().getPost();
        // Type 1001 comments on the post. Other types reply to the comment, passing the reply's id
        // for 1004 and an empty id when reply is null, as for 1003.
        Observable<com.lannonex.activity.bean.HttpResult<Comment>> request = type == 1001
                ? ApiClient.getInstance().commentDynamic(post.getId(), text)
                : ApiClient.getInstance().replyDynamicComment(comment.getId(), reply == null ? "" : reply.getId(), text);
        disposables.add(request
                .compose(new ResultTransformer<Comment>())
                .compose(RxSchedulers.<Comment>io_main())
                .subscribe(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment result) {
                        // The dialog is cleared and closed only on success, so a failed send keeps
                        // the typed text.
                        commentDialog.clearComment();
                        commentDialog.dismiss();
                        ToastUtils.show(getView(), type == 1001 ? "评论成功" : "回复成功");
                        if (type == 1001) {
                            // 新评论在第一页的最前面：从第一页重新载入
                            post.setCommentNum(String.valueOf(NumberUtils.toInt(post.getCommentNum()) + 1));
                            getView().getComments().clear();
                            getView().reloadComments(true);
                        } else {
                            // A reply is appended to the comment's reply list and its count raised
                            // by one, with no reload.
                            comment.getCommentList().add(result);
                            comment.setReplyNum(comment.getReplyNum() + 1);
                            getView().refreshComments();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.show(getView(), "发送失败：" + e.getMessage());
                    }
                }));
    }

    /** 分享动态：复制链接（1001）或分享到所选平台。 */
    public void share(Type type, Post post) {
        // Without a post nothing is shared.
        if (post == null) {
            return;
        }
        DynamicPresenter.share(getView(), type, post);
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests first keeps their callbacks from reaching the view after it
        // is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
