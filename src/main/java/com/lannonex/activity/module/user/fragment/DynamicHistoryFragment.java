/*
 * Lists the user's dynamic history in a paged list with pull-to-refresh. Loading goes through
 * UserDynamicPresenter.loadHistory with the current pageIndex, and the presenter answers through
 * onPostsLoaded, which refills, extends or ends the list. sharePost, refreshItem and the update
 * methods are called back with changed posts. The update methods patch the matching entry in the
 * adapter's data in place, and also patch its row when that row is on screen.
 */
package com.lannonex.activity.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.dynamic.util.DynamicStatistics;
import com.lannonex.activity.module.dynamic.view.adapter.DynamicListAdapter;
import com.lannonex.activity.module.user.presenter.UserDynamicPresenter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyralin.uicore.likeanimation.LikeButtonView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.O0000OOo;

@PresenterBinding(value = UserDynamicPresenter.class)
public class DynamicHistoryFragment extends BaseFragment<UserDynamicPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private DynamicListAdapter adapter;
    private List<Post> posts = new ArrayList<>();
    /**
     * Page number sent to the presenter. It is reset to 1 on every refresh, raised before each
     * load-more and lowered again when a load-more fails.
     */
    private int pageIndex = 1;

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.mop_fragment_dynamic_history, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rlvDynamic);

        refreshLayout.setEnableRefresh(true);
        // Load-more on the refresh layout is off because paging is done by the adapter's own
        // load-more, registered in initData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        // The presenter must also implement ActionListener, or this cast throws when the view is
        // set up.
        adapter = new DynamicListAdapter(posts, (ActionListener) getPresenter());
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
                loadPosts(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is used because the callback's own adapter parameter shadows it.
                Post post = (Post) DynamicHistoryFragment.this.adapter.getItem(position);
                if (post != null) {
                    DynamicStatistics.record(post);
                    UserProfileNavigator.openDynamic(activity, post, false);
                }
            }
        });
    }

    public void refresh() {
        pageIndex = 1;
        // Starts the refresh animation with no delay over 250 ms; the OnRefreshListener then loads
        // page 1.
        refreshLayout.autoRefresh(0, 250, 1.0F);
    }

    private void loadPosts(boolean isRefresh) {
        getPresenter().loadHistory(isRefresh, pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadPosts(false);
    }

    private void finishRefresh() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    public void onPostsLoaded(boolean isSuccess, boolean isRefresh, List<Post> posts) {
        finishRefresh();
        if (!isSuccess) {
            if (isRefresh) {
                showEmptyView();
            } else {
                // Puts back the page that failed. If page 2 fails, the index returns to 1, so the
                // next load-more asks for page 2 again.
                pageIndex--;
                adapter.loadMoreFail();
            }
        } else {
            if (isRefresh && CollectionUtils.isEmpty(posts)) {
                showEmptyView();
            } else if (isRefresh && !CollectionUtils.isEmpty(posts)) {
                adapter.setNewData(posts);
                // After a fresh first page, load-more is turned off when the rows do not fill the
                // screen.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                if (CollectionUtils.isEmpty(posts)) {
                    // An empty later page means there is nothing more to load, so the footer
                    // switches to its end state.
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(posts);
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    private void showEmptyView() {
        bindEmptyView(adapter, "一个动态都没看到过QAQ");
    }

    public void sharePost(final Post post) {
        new ShareDialog()
                .setCollectVisible(false)
                .setOnItemClickListener(new ActionListener() {
                    @Override
                    public void onAction(int position, Object data, Object type) {
                        getPresenter().sharePost((Type) type, post);
                    }
                }).show(O0000Ooo().getSupportFragmentManager());
    }

    public void refreshItem(int position) {
        if (adapter.getItem(position) != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void updateLike(Post postBean) {
        List<Post> listbeans = adapter.getData();
        if (CollectionUtils.isEmpty(listbeans)) return;
        for (int i = 0; i < listbeans.size(); i++) {
            // Matches by row key and stops at the first hit. The model is updated first, and the
            // row is redrawn directly only if it is currently laid out.
            if (O0000OOo.O000000o((CharSequence) postBean.getRowKey(), (CharSequence) listbeans.get(i).getRowKey())) {
                listbeans.get(i).setLiked(postBean.isLiked());
                listbeans.get(i).setLikedNum(postBean.getLikedNum());
                // Adapter positions count header views before the data. With one header, data
                // index 3 is child position 4.
                int childPosition = adapter.getHeaderLayoutCount() + i;
                View view = layoutManager.O00000o0(childPosition);
                if (view != null) {
                    TextView countName = (TextView) view.findViewById(R.id.tv_zan);
                    LikeButtonView likeButtonView = (LikeButtonView) view.findViewById(R.id.likeBtn);
                    likeButtonView.setChecked(postBean.isLiked());
                    countName.setSelected(postBean.isLiked());
                    countName.setText(UrlUtils.formatLikeCount(
                            org.apache.commons.lang3.math.O000000o.O000000o(postBean.getLikedNum())));
                }
                break;
            }
        }
    }

    public void updateComment(Post postBean) {
        List<Post> listbeans = adapter.getData();
        if (CollectionUtils.isEmpty(listbeans)) return;
        for (int i = 0; i < listbeans.size(); i++) {
            if (O0000OOo.O000000o((CharSequence) postBean.getRowKey(), (CharSequence) listbeans.get(i).getRowKey())) {
                listbeans.get(i).setCommentNum(postBean.getCommentNum());
                int childPosition = adapter.getHeaderLayoutCount() + i;
                View view = layoutManager.O00000o0(childPosition);
                if (view != null) {
                    TextView countName = (TextView) view.findViewById(R.id.tv_comment);
                    countName.setText(UrlUtils.formatCommentCount(
                            org.apache.commons.lang3.math.O000000o.O000000o(postBean.getCommentNum())));
                }
                break;
            }
        }
    }

    /**
     * Only the model's share count is changed here. The visible row shows it once refreshItem, or
     * any other rebind, redraws that position.
     */
    public void updateShareCount(int position, Post postBean) {
        List<Post> listbeans = adapter.getData();
        if (CollectionUtils.isEmpty(listbeans)) return;
        for (int i = 0; i < listbeans.size(); i++) {
            if (O0000OOo.O000000o((CharSequence) postBean.getRowKey(), (CharSequence) listbeans.get(i).getRowKey())) {
                listbeans.get(i).setShareNum(postBean.getShareNum());
                break;
            }
        }
    }
}
