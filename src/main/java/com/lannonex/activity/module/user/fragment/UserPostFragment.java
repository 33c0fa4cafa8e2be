/*
 * Shows one user's posts in a paged list with a header line and an empty-state panel, and hands
 * all loading to the bound UserPostPresenter. createContentView inflates the layout and the
 * header, then bindViews wires the list, the adapter and load-more; initData asks the presenter
 * for the first page. Each load-more request raises page and asks the presenter again. The public
 * accessors expose the user id, page, post list and adapter to outside callers.
 */
package com.lannonex.activity.module.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.user.presenter.UserPostPresenter;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

@PresenterBinding(presenter = UserPostPresenter.class)
public class UserPostFragment extends BaseFragment<UserPostPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    View rootView;

    RelativeLayout emptyLayout;

    TextView contentText;

    RecyclerView postList;

    /**
     * Handed to the PostAdapter constructor; the click handler reads posts by position from this
     * list, not from the adapter.
     */
    private List<Post> posts = new ArrayList<>();
    private PostAdapter postAdapter;
    private String userId = "";
    /**
     * Page number the next load should fetch, starting at 1; onLoadMoreRequested raises it before
     * each further load, so the first load-more asks for page 2 and the second for page 3.
     */
    private int page = 1;
    private View headerView;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public PostAdapter getPostAdapter() {
        return postAdapter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected View createContentView(ViewGroup inflater, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.mop_fragment_user_post, null);
        // The header is inflated here because bindViews adds it to the adapter and needs it to be
        // non-null by then.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mop_view_header_line,null);
        return rootView;
    }

    @Override
    protected void bindViews(View root) {
        emptyLayout = (RelativeLayout) findView(root, R.id.rl_empty);
        contentText = (TextView) findView(root, R.id.tv_content);
        postList = (RecyclerView) findView(root, R.id.rlv_user_post);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        postList.setLayoutManager(layoutManager);
        postAdapter = new PostAdapter(activity,posts);
        postAdapter.openLoadAnimation(1);
        postAdapter.setOnLoadMoreListener(this, postList);
        postAdapter.addHeaderView(headerView);

        postList.setAdapter(postAdapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getPresenter().loadPosts();
    }

    @Override
    protected void initListeners() {
        postAdapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point) {
                // Ignores positions outside posts; otherwise the stored Post is flagged read and
                // the whole list is redrawn so the row shows as read before the post is opened.
                if (position >= 0 && position < posts.size()) {
                    Post post = posts.get(position);

                    //已读
                    getPosts().get(position).setRead(true);
                    adapter.notifyDataSetChanged();

                    UserProfileNavigator.open(getActivity(), post);

                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the presenter call, so the request targets the next page.
        page++;
        getPresenter().loadPosts();
    }

    public void showEmpty(boolean visible) {
        // The message is picked from the current connection state on every call, even when the
        // panel is being hidden.
        contentText.setText(NetworkUtils.isNetworkConnected() ? activity.getResources().getString(R.string.no_data_user_page) : activity.getResources().getString(R.string.no_network));
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
