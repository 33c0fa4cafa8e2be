/*
 * Shows paged post search results for one keyword in a pull-to-refresh list with load-more paging.
 * The keyword arrives in the fragment arguments, read in initView, or later through setKeyword,
 * which also writes it back to the arguments. onRefresh, onLoadMoreRequested and setKeyword only
 * adjust page and items and then call loadData. The response handler then fills or replaces the
 * adapter's data, toggles the message text view, ends or completes load-more and stops the refresh
 * spinner. Tapping a result opens a target chosen by UserProfileNavigator from the item's id,
 * source and URL.
 */
package com.lannonex.activity.module.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.SearchPostBean;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.module.mixture.adapter.MixtureListAdapter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.HttpCallbacks.ProgressObserver;
import com.lannonex.activity.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchPostFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.rv_mixture)
    RecyclerView rv_mixture;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.tv_keyword_)
    TextView tv_keyword_;

    MixtureListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Accumulates the results received since the last reset; refresh and setKeyword swap in a new
     * list rather than clearing this one.
     */
    List<Hotchppotch1Bean> items = new ArrayList<>();
    /**
     * One-based page number sent with each request; reset to 1 by refresh and by a new keyword,
     * incremented by load-more.
     */
    int page = 1;
    String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixture;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        layoutManager = new LinearLayoutManager(getContext());
        rv_mixture.setLayoutManager(layoutManager);
        rv_mixture.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_divider)));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        tv_keyword_.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        // Fails with a NullPointerException if the fragment was created without an arguments
        // bundle.
        keyword = getArguments().getString("keyword");
        adapter = new MixtureListAdapter(items, null);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(this, rv_mixture);
        rv_mixture.setAdapter(adapter);

        // An empty or missing keyword shows an empty list with no request and no spinner.
        if (!TextUtils.isEmpty(keyword)) {
            swipeLayout.setRefreshing(true);
            loadData();
        }
    }

    /**
     * A fragment holding no keyword matches nothing, even a null or empty kw.
     */
    public boolean isKeywordMatch(String kw) {
        return TextUtils.isEmpty(keyword) ? false : keyword.equals(kw);
    }

    public void setKeyword(String kw) {
        // Stored in the arguments so that initView, which reads "keyword" from them, picks up the
        // latest keyword if the view is built afterwards.
        getArguments().putSerializable("keyword", kw);
        page = 1;
        this.keyword = kw;
        if (!TextUtils.isEmpty(kw)) {
            // This can be called before the views are bound, when swipeLayout is still null.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }
            // start over with a fresh list for the new keyword, reusing the adapter shown in the list
            items = new ArrayList<>();
            if (adapter == null) {
                adapter = new MixtureListAdapter(items, null);
            }
            loadData();
        }
    }

    public void loadData() {
        // Requests the current page for the current keyword, unwraps the result with
        // ResultTransformer and delivers it on the main thread to the progress observer.
        RxUtils.subscribe(ApiClient.getInstance().searchPosts(keyword, page)
                .compose(new ResultTransformer<SearchPostBean>())
                .compose(RxSchedulers.<SearchPostBean>ioToMain())
                .subscribeWith(new ProgressObserver<SearchPostBean>(getActivity()) {
                    @Override
                    public void onNext(SearchPostBean o) {
                        handleResult(o);
                    }

                    public void handleResult(SearchPostBean bean) {
                        // A null or empty subject list goes to the no-results branch, on any page.
                        if (bean.getSubejcts() != null && bean.getSubejcts().size() > 0) {
                            if (tv_keyword_ != null) {
                                tv_keyword_.setVisibility(View.GONE);
                            }
                            items.addAll(bean.getSubejcts());
                            // The first page replaces the adapter's data; later pages are appended
                            // after it.
                            if (page == 1) {
                                adapter.setNewData(bean.getSubejcts());
                            } else {
                                adapter.addData(bean.getSubejcts());
                            }
                        } else {
                            // Clears the list and shows the message text instead of results.
                            List<Hotchppotch1Bean> listUser = new ArrayList<>();
                            adapter.setNewData(listUser);
                            if (tv_keyword_ != null) {
                                tv_keyword_.setVisibility(View.VISIBLE);
                                tv_keyword_.setText("暂未搜索到相关内容！");
                            }
                        }

                        // a page holds 20 items
                        if (page * 20 >= bean.getTotalCounts()) {
                            // With 20 items per page, page 2 and a total of 35 give 40 >= 35, so
                            // load-more is ended; a total of 45 gives 40 < 45, so it is only
                            // completed and another page can be requested.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter passed to the callback, not from items, so it
                // matches the row that was actually tapped.
                Hotchppotch1Bean bean = (Hotchppotch1Bean) adapter.getItem(position);
                if (bean != null) {
                    UserProfileNavigator.navigate(getActivity(), bean.getSubId(), bean.getProductSource(),
                            bean.getJsonUrl());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, so handleResult replaces the adapter's data rather
        // than appending to it.
        page = 1;
        items = new ArrayList<>();
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so handleResult sees the new page number when
        // choosing between append and load-more end.
        page++;
        loadData();
    }
}
