/*
 * Shows a paged list of replies with pull-to-refresh. The list source is chosen by replyType: 101
 * loads replies and 102 loads card replies through UserReplyPresenter. The presenter answers
 * through onRepliesLoaded, which replaces, extends or ends the list, and rolls pageIndex back when
 * a load-more fails.
 */
package com.lannonex.activity.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.user.adapter.ReCommentAdapter;
import com.lannonex.activity.module.user.presenter.UserReplyPresenter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

@PresenterBinding(value = UserReplyPresenter.class)
public class ReplyFragment extends BaseFragment<UserReplyPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ReCommentAdapter adapter;
    private List<Post> replies = new ArrayList<>();
    private int pageIndex = 1;

    // 101: replies, 102: card replies
    private int replyType = 101;

    /**
     * Must be set before the first load in initData, because loading and item clicks both switch
     * on this value. Any value other than 101 or 102 loads nothing and makes clicks do nothing.
     */
    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.mop_fragment_reply, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rlvReply);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new ReCommentAdapter(replies);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        refresh();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadReplies(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A 101 entry opens the reply screen, while a 102 entry opens the dynamic itself.
                Post post = (Post) adapter.getItem(position);
                if (post != null) {
                    if (replyType == 101) {
                        UserProfileNavigator.openReply(activity, post);
                    } else if (replyType == 102) {
                        UserProfileNavigator.openDynamic(activity, post, false);
                    }
                }
            }
        });
    }

    private void loadReplies(boolean isRefresh) {
        // Both branches send the same isRefresh flag and page, so paging works the same for either
        // list.
        switch (replyType) {
            case 101:
                getPresenter().loadReplies(isRefresh, pageIndex);
                break;
            case 102:
                getPresenter().loadCardReplies(isRefresh, pageIndex);
                break;
            default:
                break;
        }
    }

    public void refresh() {
        pageIndex = 1;
        refreshLayout.autoRefresh(0, 250, 1.0F);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, and onRepliesLoaded lowers it again on failure.
        pageIndex++;
        loadReplies(false);
    }

    private void finishRefresh() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    /**
     * A failed or empty refresh shows the empty view. A good refresh replaces the data and turns
     * off load-more when the rows do not fill the screen. An empty later page ends loading, and a
     * non-empty one is appended.
     */
    public void onRepliesLoaded(boolean isSuccess, boolean isRefresh, List<Post> replis) {
        finishRefresh();
        if (!isSuccess) {
            if (isRefresh) {
                showEmptyView();
            } else {
                pageIndex--;
                adapter.loadMoreFail();
            }
        } else {
            if (isRefresh && CollectionUtils.isEmpty(replis)) {
                showEmptyView();
            } else if (isRefresh && !CollectionUtils.isEmpty(replis)) {
                adapter.setNewData(replis);
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                if (CollectionUtils.isEmpty(replis)) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(replis);
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    private void showEmptyView() {
        bindEmptyView(adapter, getString(R.string.no_comment));
    }
}
