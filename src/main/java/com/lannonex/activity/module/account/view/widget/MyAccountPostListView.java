/*
 * Shows a preview of the logged-in user's posts on the account page: at most three posts, a total
 * count and a link to the full list. Construction inflates the layout, sets up a vertical list
 * that lets the parent do the scrolling, attaches a PostAdapter over the posts list, starts the
 * first load and wires the clicks. Loads request page 1 for the current uid; success fills or
 * empties the list, and failure falls back to the empty state. Callers use refresh to reload after
 * the login state changes.
 */
package com.lannonex.activity.module.account.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.account.statistics.AccountStatistics;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.user.CollectionActivity;
import com.lannonex.activity.module.user.request.UserPostRequest;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.math.NumberUtils;

public class MyAccountPostListView extends LinearLayout {
    private Context context;
    private RecyclerView postList;
    private PostAdapter adapter;
    /**
     * Handed to the adapter once and then cleared and refilled in place, never replaced, with
     * notifyDataSetChanged after each change.
     */
    private List<Post> posts;
    private TextView postNumView;
    private TextView moreView;
    private FrameLayout emptyView;

    public MyAccountPostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyAccountPostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyAccountPostListView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        posts = new ArrayList<>();
        this.context = context;
        inflate(context, R.layout.mop_my_account_postlist, this);
        postList = (RecyclerView) findViewById(R.id.rlvPost);
        postNumView = (TextView) findViewById(R.id.tvPostNum);
        moreView = (TextView) findViewById(R.id.tvAll);
        emptyView = (FrameLayout) findViewById(R.id.flEmpty);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        postList.setLayoutManager(manager);
        postList.setHasFixedSize(true);
        // Nested scrolling is off so the short list scrolls with the surrounding page rather than
        // by itself.
        postList.setNestedScrollingEnabled(false);
        adapter = new PostAdapter(context, posts);
        postList.setAdapter(adapter);
        loadPosts();
        initListeners();
    }

    private void loadPosts() {
        // When logged out only the empty view is shown; the count text and the more link keep
        // whatever they held before.
        if (!UserSession.isLoggedIn()) {
            emptyView.setVisibility(VISIBLE);
        }else {
            UserPostRequest.getInstance().requestPosts(context, UserSession.getUid(), 1, new RequestCallback<ServerUserPost, List<Post>>() {
                @Override
                public void onSuccess(List<Post> postBeanResList, ServerUserPost otherData, Response response) {
                    if (CollectionUtils.isEmpty(postBeanResList)) {
                        showEmpty();
                    } else {
                        emptyView.setVisibility(GONE);
                        if (otherData != null && otherData.data != null && otherData.data.pageInfo != null) {
                            // NumberUtils.toInt gives 0 for a null or unparsable count, so "12"
                            // shows as "12篇文章" and a missing value shows "0篇文章".
                            int totalCounts = NumberUtils.toInt(otherData.data.pageInfo.totalCounts);
                            postNumView.setText(String.valueOf(totalCounts)+"篇文章");
                        }
                        posts.clear();
                        // The more link appears only when the page holds more than three posts;
                        // for example, 5 results show it and keep the first 3, while 3 results
                        // hide it and keep all 3.
                        if (postBeanResList.size() > 3) {
                            moreView.setVisibility(VISIBLE);
                        }else {
                            moreView.setVisibility(GONE);
                        }
                        // addAll copies the elements of the subList view into posts, so the
                        // response list is not kept.
                        posts.addAll(postBeanResList.size() > 3 ? postBeanResList.subList(0, 3) : postBeanResList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String code, String msg, Response response,
                                     Exception exception) {
                    showEmpty();
                }
            });
        }
    }

    /**
     * Also resets the count text and hides the more link, so a refresh or failure after a
     * successful load leaves no stale values.
     */
    private void showEmpty() {
        posts.clear();
        adapter.notifyDataSetChanged();
        moreView.setVisibility(GONE);
        postNumView.setText("暂无发布");
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * When logged in, the old posts stay visible until the new request returns.
     */
    public void refresh() {
        if (UserSession.isLoggedIn()) {
            loadPosts();
        }else {
            posts.clear();
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    public void initListeners() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CollectionActivity.class).putExtra("type", "post"));
            }
        });
        adapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint datas) {
                // Guards against a position outside the current list, since the list can be
                // cleared between layout and click.
                if (position >= 0 && position < posts.size()) {
                    Post post = posts.get(position);
                    // Marked read and redrawn before navigating, so the item shows as read on
                    // return.
                    post.setRead(true);
                    adapter.notifyDataSetChanged();
                    UserProfileNavigator.openPost(context, post);
                    AccountStatistics.trackPostClick();
                }
            }
        });
    }
}
