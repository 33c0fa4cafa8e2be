/*
 * Shows one user's videos as a paged three-column grid under a header line, backed by the posts
 * list and adapter it exposes through getters. initData and onLoadMoreRequested ask the presenter
 * bound by PresenterBinding to load. Before each further request, the page counter, which starts
 * at 1, is advanced. Tapping a video stamps it with an owner built from userId and userName. The
 * tap then either explains in a toast why the video cannot play, or opens the video list on a copy
 * of the loaded posts at the tapped position.
 */
package com.lannonex.activity.module.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.video.GridSpacingItemDecoration;
import com.lannonex.activity.module.video.adapter.VideoUserListAdapter;
import com.lannonex.activity.module.video.presenter.OtUserVideoPresenter;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@PresenterBinding(OtUserVideoPresenter.class)
public class OtUserVideoFragment extends BaseFragment<OtUserVideoPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {


    private View contentView;
    private View headerView;
    private RelativeLayout emptyLayout;
    private TextView emptyText3;
    private RecyclerView recyclerView;
    private VideoUserListAdapter adapter;
    /**
     * The same list instance is handed to the adapter in bindViews, so adding to it through
     * getPosts changes what the grid shows once the adapter is refreshed.
     */
    private ArrayList<Post> posts = new ArrayList<>();

    private String userId = "";
    private String userName = "";
    private int page = 1;
    /**
     * Only a getter reads this value. Nothing in this class uses it to build a request.
     */
    private int pageSize = 15;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public VideoUserListAdapter getAdapter() {
        return adapter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected View createContentView(ViewGroup viewGroup, Bundle bundle) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_video, null);
        // The header is inflated here, before bindViews runs, because bindViews attaches it to the
        // adapter.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.mop_view_header_line, null);
        return contentView;
    }

    @Override
    protected void bindViews(View view) {
        emptyLayout = (RelativeLayout) findView(view, R.id.rl_empty);
        emptyText3 = (TextView) findView(view, R.id.tv_content);
        recyclerView = (RecyclerView) findView(view, R.id.gv_video);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 1, 10, 10, 1);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter wraps the posts field itself, not a copy.
        adapter = new VideoUserListAdapter(posts, null, 0);
        adapter.openLoadAnimation(1);
        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle bundle) {
        getPresenter().loadData();
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check protects posts.get from positions that do not map to a loaded
                // post.
                if (position >= 0 && position < posts.size()) {
                    Post item = posts.get(position);
                    User owner = new User();
                    // The owner comes from whatever userId and userName the caller set, so both
                    // are empty strings if no setter was called.
                    owner.setId(userId);
                    owner.setNickName(userName);
                    // NumberUtils.toLong returns 0 for an empty or non-numeric userId, so the
                    // avatar URL is then built for id 0.
                    owner.setAvatarUrl(UrlUtils.getAvatarUrl(NumberUtils.toLong(userId)));
                    item.setOwner(owner);
                    // The navigator gets a copy, so later loads appending to posts do not change
                    // the list being shown there.
                    ArrayList<Post> singlePosts = new ArrayList<>();
                    singlePosts.addAll(posts);
                    // The approval check comes first, so an unapproved video with an empty play
                    // URL shows the approval message.
                    if (!item.getVideo().isApproved()) {
                        ToastUtils.showToast(activity, "该视频审核未通过~");
                    } else if (StringUtils.isEmpty(item.getVideo().getPlayUrl())) {
                        ToastUtils.showToast(activity, "视频后台生成中~");
                    } else {
                        UserProfileNavigator.openVideoList(activity, singlePosts, "type_other", page, position);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is increased before the request, so the second load asks for page 2.
        page++;
        getPresenter().loadData();
    }

    public void showEmpty(boolean isShow) {
        // The message is chosen from connectivity at the moment of the call: the no-data text when
        // online, and the no-network text otherwise.
        emptyText3.setText(NetworkUtils.isNetworkConnected() ? activity.getResources().getString(R.string.no_data_user_page) : activity.getResources().getString(R.string.no_network));
        emptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
