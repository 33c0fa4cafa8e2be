/*
 * A page in a pager shows followed users and their posts. lazyLoad fetches both lists,
 * pull-to-refresh reloads posts from page 1, and the adapter's load-more request fetches the next
 * page. Results go into the users and posts lists, and the matching adapter is notified after each
 * update. A successful post response, and any failed one, stops the refresh spinner. All post
 * requests share one page counter: a refresh resets it to 1, a load-more advances it, and a failed
 * load-more steps it back.
 */
package com.lannonex.activity.module.home.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.serverbean.ServerAttentionPost;
import com.lannonex.activity.common.serverbean.ServerAttentionUser;
import com.lannonex.activity.module.home.model.AttentionRepository;
import com.lannonex.activity.module.home.adapter.AttentionPostAdapter;
import com.lannonex.activity.module.home.adapter.AttentionUserAdapter;
import com.cyralin.uicore.viewpage.BasePage;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.http.callback.HotchpotchCallback;
import net.gaoxin.easttv.framework.utils.EmptyUtils;

import okhttp3.aa;

public class AttentionView extends BasePage implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    private Type type;
    private LinearLayout emptyView;

    private SwipeRefreshLayout refreshLayout;
    private AttentionUserAdapter userAdapter;
    private AttentionPostAdapter postAdapter;

    private List<User> users = new ArrayList<>();
    private List<Post> posts = new ArrayList<>();

    /**
     * page is the last post page requested. pageSize is sent with every post request, and nothing
     * in this class sets it.
     */
    int page;
    int pageSize;

    private Context context;

    private HomeFragment homeFragment;

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return type.getName();
    }

    @Override
    public void lazyLoad() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadUsers();
        // The first load always treats posts as a refresh, so the list is cleared and paging
        // starts at page 1.
        loadPosts(true);
    }

    public void loadUsers(){
        AttentionRepository.getInstance().getAttentionUsers(homeFragment.l(), new HotchpotchCallback<ServerAttentionUser, List<User>>() {

            @Override
            public void onSuccess(List<User> user, ServerAttentionUser serverAttentionUser, aa response) {
                // An empty user result hides emptyView and keeps the previous users. Any other
                // result replaces the list and redraws the user adapter.
                if (EmptyUtils.isEmpty(user)) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    users.clear();
                    users.addAll(user);
                    userAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadPosts(final boolean refresh){
        // The counter is incremented first and then overridden on refresh. A load-more after page
        // 2 asks for page 3, while a refresh asks for page 1 whatever the counter held.
        page++;
        if (refresh) page = 1;
        AttentionRepository.getInstance().getAttentionPosts(homeFragment.l(), page, pageSize, new HotchpotchCallback<ServerAttentionPost, List<Post>>() {
            @Override
            public void onSuccess(List<Post> serverAttentionPosts, ServerAttentionPost serverAttentionPost, aa response) {
                // Old posts are cleared only when a refresh succeeds, so a failed refresh keeps
                // what is already shown.
                if (refresh) AttentionView.this.posts.clear();
                if (!EmptyUtils.isEmpty(serverAttentionPosts)) {
                    AttentionView.this.posts.addAll(serverAttentionPosts);
                }

                // An empty load-more page ends paging. Every other success, including an empty
                // refresh, marks the load complete so more can be requested.
                if (!refresh && EmptyUtils.isEmpty(serverAttentionPosts)) {
                    //没有更多数据
                    postAdapter.loadMoreEnd();
                } else {
                    postAdapter.loadMoreComplete();
                }

                if (refresh) {
                    // An empty first page asks the fragment to show the error string as the post
                    // adapter's empty view.
                    if (EmptyUtils.isEmpty(serverAttentionPosts)) {
                        homeFragment.showEmptyView(postAdapter, context.getResources().getString(R.string
                                .error));
                    }
                }
                finishPostLoad();
            }

            @Override
            public void onError(String errorCode, String errorMessage, aa response, Exception exception) {
                // A failed load-more steps the page counter back, so the next load-more requests
                // this page again.
                stopRefreshing();
                if (!refresh) {
                    page--;
                    postAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here, and finishPostLoad or onError turns it off.
        if (null != refreshLayout) refreshLayout.setRefreshing(true);
        loadPosts(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadPosts(false);
    }

    private void finishPostLoad() {
        postAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void stopRefreshing() {
        // Nothing in this class assigns refreshLayout, so while it is null this method and
        // onRefresh skip the spinner calls.
        if (null == refreshLayout) return;
        refreshLayout.setRefreshing(false);
    }

    protected AttentionView() {
        super(null);
    }
}
