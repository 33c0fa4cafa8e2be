/*
 * Pages through the collected posts and removes the ones the user un-collects. loadData asks
 * /collect/posts.json for one page of 20, converts each entry with AttentionRepository.toPost, and
 * either replaces or appends to the adapter that initDefaultImages returns. The fragment keeps the
 * page number, which a failure steps back. cancelCollect sends one cancel request per post, in
 * order, and changes the list only after all of them have succeeded.
 */
package com.lannonex.activity.module.collect.presenter;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.module.collect.view.fragment.CollectPostFragment;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.module.home.model.AttentionRepository;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import okhttp3.Response;

/**
 * 收藏的帖子：按页取（每页 20 条）交给帖子页的列表；取消收藏选中的帖子，成功后从列表里去掉。
 */
public class CollectPostPresenter extends Presenter<CollectPostFragment> {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    public void loadData(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "" + PAGE_SIZE);
        ApiCall.get("/collect/posts.json", params, ServerHotchpotch.class, new ApiCall.Converter<ServerHotchpotch, List<Post>>() {
            @Override
            public List<Post> convert(ServerHotchpotch server) {
                List<Post> posts = new ArrayList<>();
                if (server.data != null) {
                    for (ServerHotchpotch item : server.data) {
                        posts.add(AttentionRepository.toPost(item));
                    }
                }
                return posts;
            }
        }, new RequestCallback<ServerHotchpotch, List<Post>>() {
            @Override
            public void onSuccess(List<Post> posts, ServerHotchpotch server, Response response) {
                CollectPostFragment view = getView();
                if (view == null) {
                    return;
                }
                PostAdapter adapter = view.initDefaultImages();
                view.setLoadingVisible(false);
                // Page 1 replaces the list, so a refresh drops older rows; later pages append.
                if (page == 1) {
                    adapter.setNewData(posts);
                } else {
                    adapter.addData(posts);
                }
                // With 45 collected posts, pages 1 and 2 return 20 each and keep load-more open,
                // and page 3 returns 5 and ends it. With exactly 40, page 3 comes back empty and
                // ends it then.
                if (posts.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The empty state follows the whole list, not just this page.
                view.setEmptyVisible(adapter.getData().isEmpty());
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                CollectPostFragment view = getView();
                if (view == null) {
                    return;
                }
                view.setLoadingVisible(false);
                // Step back so that retrying requests the same page again
                if (page > 1) view.setPage(page - 1);
                // Marks the load-more row as failed instead of ended.
                view.initDefaultImages().loadMoreFail();
                view.setEmptyVisible(view.initDefaultImages().getData().isEmpty());
                ToastUtils.showToast(message);
            }
        });
    }

    /** Cancels the collection of each post (on its channel, dzh or tt), then drops them from the list. */
    public void cancelCollect(final List<Post> posts) {
        Observable.fromIterable(posts)
                .concatMap(new Function<Post, Observable<Object>>() {
                    @Override
                    public Observable<Object> apply(Post post) {
                        // Source "2" maps to the tt channel; every other value, null included,
                        // goes to dzh.
                        String channel = "2".equals(post.getPostSource()) ? "tt" : "dzh";
                        return ApiClient.getInstance().cancelCollectedPost(channel, post.getId())
                                .compose(new ResultTransformer<Object>());
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The first failure ends the chain: later posts are not sent and the
                        // completion action does not run, so the list stays as it was.
                        ToastUtils.showToast("取消收藏失败");
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Runs only after every request has succeeded; with an empty list it runs
                        // at once.
                        CollectPostFragment view = getView();
                        if (view == null) {
                            return;
                        }
                        PostAdapter adapter = view.initDefaultImages();
                        // removeAll matches rows by Post.equals, and then the whole list is
                        // redrawn.
                        adapter.getData().removeAll(posts);
                        adapter.notifyDataSetChanged();
                        view.setEmptyVisible(adapter.getData().isEmpty());
                        ToastUtils.showToast("取消收藏成功");
                    }
                });
    }
}
