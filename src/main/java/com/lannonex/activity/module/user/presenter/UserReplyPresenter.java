/*
 * Loads a page of the current user's replies, from posts or from cards, through one shared load
 * method that unwraps the HttpResult, switches threads and turns each entity into a Post whose
 * single comment holds the reply text. The result goes to ReplyFragment.onRepliesLoaded with a
 * success flag and the isRefresh flag the caller passed, so the fragment decides whether to
 * replace or append. The page number is only forwarded to ApiClient; this presenter keeps no
 * paging state. Requests are held in a CompositeDisposable that onDestroy clears.
 */
package com.lannonex.activity.module.user.presenter;

import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.user.fragment.ReplyFragment;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复：一页页我在帖子（loadReplies）或动态（loadCardReplies）下写的回复，每条是所回的帖子与回复的内容。
 */
public class UserReplyPresenter extends Presenter<ReplyFragment> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadReplies(boolean isRefresh, int page) {
        load(ApiClient.getInstance().getMyReplies(page), isRefresh);
    }

    public void loadCardReplies(boolean isRefresh, int page) {
        load(ApiClient.getInstance().getMyCardReplies(page), isRefresh);
    }

    /**
     * isRefresh is final so both callbacks can pass it back unchanged.
     */
    private void load(Observable<HttpResult<Hotchppotch1ListBean>> request, final boolean isRefresh) {
        disposables.add(request
                .compose(new ResultTransformer<Hotchppotch1ListBean>())
                .compose(RxSchedulers.<Hotchppotch1ListBean>ioToMain())
                .subscribe(new Consumer<Hotchppotch1ListBean>() {
                    @Override
                    public void accept(Hotchppotch1ListBean result) {
                        List<Post> replies = new ArrayList<>();
                        if (result.getEntityList() != null) {
                            for (Hotchppotch1Bean item : result.getEntityList()) {
                                // The post fields come from the mapper in UserPostPresenter, so
                                // the summary appears both as the post's desc and as the reply
                                // below it.
                                Post post = UserPostPresenter.toPost(item);
                                // The reply is a Comment whose quality field holds the entity's
                                // summary, wrapped in a one-item list.
                                Comment reply = new Comment();
                                reply.setQuality(item.getSummary());
                                ArrayList<Comment> comments = new ArrayList<>();
                                comments.add(reply);
                                post.setCommentList(comments);
                                replies.add(post);
                            }
                        }
                        // Mapping runs before the view check, but nothing is delivered once the
                        // fragment is gone.
                        if (getView() != null) {
                            getView().onRepliesLoaded(true, isRefresh, replies);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (getView() != null) {
                            // On failure the list is null and the flag false, so the fragment must
                            // not read the list in that case.
                            getView().onRepliesLoaded(false, isRefresh, null);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
    }
}
