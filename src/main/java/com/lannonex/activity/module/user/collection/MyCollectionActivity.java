/*
 * Shows the signed-in user's saved posts as a paged list and lets the user remove one with a long
 * press. Loading starts through the pull-to-refresh callback, which resets to page 1 and calls
 * loadCollections. Scrolling to the end of the list calls onLoadMoreRequested, which moves to the
 * next page and calls loadCollections again. Results either replace or extend the adapter's data.
 * A long press stores the chosen post in selectedPost and opens a confirm dialog whose positive
 * button calls cancelCollection, which removes that same post from the list once the server call
 * succeeds.
 */
package com.lannonex.activity.module.user.collection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerUserPost;
import com.lannonex.activity.module.user.api.UserApi;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.widget.DividerDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Screen controller that owns the list, the refresh layout and the paging state; it also acts as
 * the adapter's load-more listener.
 */
public class MyCollectionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private MyCollectionAdapter adapter;
    private RadioGroup titleSelect;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based number of the page being requested. It is raised before a load-more request and
     * lowered again if that request fails, so it always names the last page that loaded
     * successfully or is in flight.
     */
    private int page = 1;
    boolean isRefresh = true;
    /**
     * Built on the first long press and reused afterwards, so there is only ever one dialog
     * instance.
     */
    private MaterialDialog confirmDialog;
    /**
     * Written by the long-press handler and read later by cancelCollection when the dialog's
     * positive button is pressed, so the post removed is always the most recently long-pressed
     * one.
     */
    private Post selectedPost;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        refreshLayout = findViewById(R.id.srlRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Paging is driven by the adapter's load-more listener instead, so the refresh layout only
        // handles pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView = findViewById(R.id.rv_collection);
        titleSelect = findViewById(R.id.title_select);
        setBackIcon();
        setToolbarTitle("我的收藏");
        titleSelect.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .height(1)
                .color(ThemeUtils.getColorFromAttr(this, R.attr.line_divider))
                .build());
    }

    @Override
    public void initUi() {
        // A null list starts the adapter with no rows; data arrives later through setNewData or
        // addData.
        adapter = new MyCollectionAdapter(null);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // refreshData only starts the refresh animation; the actual request is made by the
        // OnRefreshListener registered in initListener.
        refreshData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every refresh, whether pulled by the user or started by refreshData, goes back to page
        // 1, so the response replaces the list rather than appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadCollections();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is opened through UserProfileNavigator; a null item, for example from a
                // stale position, is ignored.
                Post item = (Post) adapter.getItem(position);
                if (item != null) {
                    UserProfileNavigator.open(MyCollectionActivity.this, item);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in a field because the dialog callback runs later and needs to know which
                // post was chosen.
                selectedPost = (Post) adapter.getItem(position);
                if (selectedPost != null) {
                    // The dialog is created only once, but its callback reads selectedPost when
                    // the button is clicked, so reusing it still acts on the latest selection.
                    if (confirmDialog == null) {
                        confirmDialog = new MaterialDialog.Builder(MyCollectionActivity.this)
                                .content("取消收藏该帖")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        cancelCollection();
                                        dialog.dismiss();
                                    }
                                })
                                .negativeText("取消")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build();
                    }
                    confirmDialog.show();
                }

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Requests the current page. On success it clears the refresh spinner, then replaces the data
     * for page 1 or appends it for later pages, and tells the adapter whether more pages may
     * follow. On error it shows the empty view for page 1, or rolls the page number back for later
     * pages.
     */
    public void loadCollections() {
        UserApi.getInstance()
                .getCollectionList(this, page, new RequestCallback<ServerUserPost, List<Post>>() {
                    @Override
                    public void onSuccess(List<Post> posts, ServerUserPost rawData, Response response) {
                        hideRefresh();
                        // An empty later page adds nothing, so the rows already shown stay in
                        // place.
                        if (!CollectionUtils.isEmpty(posts)) {
                            if (page == 1) {
                                adapter.setNewData(posts);
                            } else {
                                adapter.addData(posts);
                            }
                        }
                        // Three outcomes. If page 1 is empty, the empty view is shown and paging
                        // stops. A batch of 15 or more, such as 15 posts, counts as full and keeps
                        // load-more active. A shorter batch, such as 9 posts, or an empty later
                        // page, ends paging.
                        if (page == 1 && CollectionUtils.isEmpty(posts)) {
                            adapter.loadMoreEnd();
                            showEmptyView();
                        } else if (!CollectionUtils.isEmpty(posts) && posts.size() >= 15) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Response response, Exception e) {
                        hideRefresh();
                        // A failed first page leaves nothing to show, so the empty view replaces
                        // the list.
                        if (page == 1) {
                            showEmptyView();
                        } else {
                            // Step back so that retrying requests the same page again
                            page--;
                            // Puts the adapter's footer into its failed state so that load-more
                            // can be retried.
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void showEmptyView() {
        setAdapterEmptyView(adapter, getString(R.string.no_collection));
    }

    private void hideRefresh() {
        // Guards against a response that arrives before initData has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void refreshData() {
        // Resets to page 1 before the refresh animation starts.
        page = 1;
        isRefresh = true;
        // The animation fires the OnRefreshListener from initListener, which sets page 1 again and
        // calls loadCollections.
        refreshLayout.autoRefresh(0, 250, 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; onError undoes this if the request fails.
        page = page + 1;
        isRefresh = false;
        loadCollections();
    }

    private void cancelCollection() {
        addDisposable(ApiClient.getInstance()
                .cancelCollect(StringUtils.equals(selectedPost.getPostSource(), "dzh") ? "dzh" : "tt", NumberUtils.toLong(selectedPost.getId()))
                .compose(new ResultTransformer<BaseOldApiResult>())
                .compose(RxSchedulers.<BaseOldApiResult>ioToMain())
                .subscribeWith(new ProgressObserver<BaseOldApiResult>(this) {
                    @Override
                    public void onNext(BaseOldApiResult baseOldApiResult) {
                        // When only one row is left, the list is cleared and the empty view is
                        // shown instead of removing by index.
                        if (MyCollectionActivity.this.adapter.getData().size() == 1) {
                            MyCollectionActivity.this.adapter.setNewData(null);
                            setAdapterEmptyView(MyCollectionActivity.this.adapter, getString(R.string.no_collection));
                        } else {
                            // The row is located by indexOf on the stored post, so it is the post
                            // that was long-pressed, not a saved position that may have moved.
                            MyCollectionActivity.this.adapter.remove(MyCollectionActivity.this.adapter.getData().indexOf(selectedPost));
                        }
                    }
                }));
    }
}
