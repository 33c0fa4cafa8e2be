/*
 * Loads one page of a user's posts for UserPostFragment and merges it into the fragment's own list
 * and adapter. The fragment owns the page number: loadPosts reads it, and the error handler steps
 * it back. Each entity is mapped to Post through toPost, page 1 replaces the list and later pages
 * append, and the adapter's load-more state is ended or completed from the page count. Requests
 * live in a CompositeDisposable that onDestroy clears.
 */
package com.lannonex.activity.module.user.presenter;

import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.user.fragment.UserPostFragment;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的帖子页：按页取这个用户的帖子（第 1 页替换列表，之后追加），没有帖子时显示空页。
 */
public class UserPostPresenter extends Presenter<UserPostFragment> {

    /**
     * Live requests, cleared in onDestroy so late answers do not touch a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadPosts() {
        // The page is captured once as final, so both handlers see the page this request asked for
        // even if the fragment's counter moves in the meantime.
        final int page = getView().getPage();
        // A user id that is not a number is sent as 0 through NumberUtils.toLong.
        disposables.add(ApiClient.getInstance().getPosts(NumberUtils.toLong(getView().getUserId()), page)
                .compose(new ResultTransformer<Hotchppotch1ListBean>())
                .compose(RxSchedulers.<Hotchppotch1ListBean>ioToMain())
                .subscribe(new Consumer<Hotchppotch1ListBean>() {
                    @Override
                    public void accept(Hotchppotch1ListBean result) {
                        UserPostFragment view = getView();
                        // The fragment may be gone when the answer arrives; then the result is
                        // dropped.
                        if (view == null) {
                            return;
                        }
                        List<Post> page1 = new ArrayList<>();
                        if (result.getEntityList() != null) {
                            for (Hotchppotch1Bean item : result.getEntityList()) {
                                page1.add(toPost(item));
                            }
                        }
                        // Page 1 is a refresh, so the old rows are cleared before the new ones are
                        // added; later pages keep them.
                        if (page == 1) {
                            view.getPosts().clear();
                        }
                        view.getPosts().addAll(page1);
                        view.getPostAdapter().notifyDataSetChanged();
                        // Loading ends when the page was empty, when page info is missing, or when
                        // allPage is not beyond this page; e.g. allPage 3 with page 3 ends, while
                        // page 2 completes so the next scroll asks for page 3.
                        if (page1.isEmpty() || result.getPageInfo() == null || result.getPageInfo().getAllPage() <= page) {
                            view.getPostAdapter().loadMoreEnd();
                        } else {
                            view.getPostAdapter().loadMoreComplete();
                        }
                        // The empty view follows the whole list, not just this page, so an empty
                        // later page after full ones keeps the list on screen.
                        view.showEmpty(view.getPosts().isEmpty());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        UserPostFragment view = getView();
                        if (view != null) {
                            // Step back so that retrying requests the same page again
                            if (page > 1) view.setPage(page - 1);
                            // The adapter shows its failed state so the user can retry; the empty
                            // view again follows the whole list.
                            view.getPostAdapter().loadMoreFail();
                            view.showEmpty(view.getPosts().isEmpty());
                        }
                    }
                }));
    }

    /**
     * Numeric fields go through String.valueOf and the owner carries only id and nickname; unlike
     * UserApi.toPost it fills desc from the summary and sets no row key or status.
     */
    static Post toPost(Hotchppotch1Bean item) {
        Post post = new Post();
        post.setId(String.valueOf(item.getSubId()));
        post.setTitle(item.getTitle());
        post.setDesc(item.getSummary());
        post.setCreateTime(String.valueOf(item.getPostTime()));
        post.setCount(String.valueOf(item.getReadNum()));
        post.setCommentNum(String.valueOf(item.getReplyNum()));
        post.setPostSource(String.valueOf(item.getProductSource()));
        post.setJsonUrl(item.getJsonUrl());
        User owner = new User();
        owner.setId(String.valueOf(item.getUid()));
        owner.setNickName(item.getUserName());
        post.setOwner(owner);
        return post;
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending request so its consumers never run after the fragment is destroyed.
        disposables.clear();
    }
}
