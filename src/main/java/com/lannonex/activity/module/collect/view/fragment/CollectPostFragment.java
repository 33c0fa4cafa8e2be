/*
 * Lists collected posts in a vertical list with paging, selection and bulk removal. bindViews
 * builds the PostAdapter and registers this fragment as its load-more listener. initData asks the
 * presenter for page 1, and each later load-more request asks for the next page. The adapter's
 * showImages flag doubles as the select-mode flag. When it is set, tapping a post flips its
 * selection and reports whether all are selected; when it is not, the tap opens the post.
 * refreshData sends every selected post to the presenter to cancel its collection.
 */
package com.lannonex.activity.module.collect.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.collect.listener.CollectSelectListener;
import com.lannonex.activity.module.collect.presenter.CollectPostPresenter;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.widget.GRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

@PresenterBinding(value = CollectPostPresenter.class)
public class CollectPostFragment extends BaseFragment<CollectPostPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private GRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PostAdapter adapter;
    /**
     * Current page: starts at 1, is incremented by onLoadMoreRequested and can be overridden by
     * setPage.
     */
    private int page=1;
    private CollectSelectListener selectListener;
    private List<Post> posts=new ArrayList<>();
    private ImageView loadingView;
    private TextView emptyView3;

    /**
     * Returns null until bindViews has created the adapter.
     */
    public PostAdapter initDefaultImages() {
        return adapter;
    }

    public void setSelectListener(CollectSelectListener listener){
        this.selectListener=listener;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView= LayoutInflater.from(activity).inflate(R.layout.mop_fragment_collect_post,null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView=(GRecyclerView) rootView.findViewById(R.id.grlv_post);
        loadingView=(ImageView) rootView.findViewById(R.id.iv_loading);
        emptyView3=(TextView) rootView.findViewById(R.id.tv_empty);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter exists only from here on, so initListeners, setSelectMode, selectAll and the
        // other methods that use it need bindViews to have run first.
        adapter = new PostAdapter(activity,posts);
        adapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getPresenter().loadData(page);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position,AdsLocationPoint point) {
                Post item = (Post) adapter.getItem(position);
                if(item == null){
                    return;
                }
                // setSelectMode stores its value in showImages, so a true value here means the
                // list is in select mode.
                if(((PostAdapter)adapter).getShowImages()){
                    item.setSelected(!item.isSelected());
                    adapter.notifyDataSetChanged();
                    updateSelectAll();
                }
                else{
                    UserProfileNavigator.openPost(activity, item);
                }
            }
        });

        adapter.setOnPostActionListener(new PostAdapter.OnPostActionListener() {
            @Override
            public void onAction() {
                updateSelectAll();
            }
        });
    }

    public void setSelectMode(boolean selectMode) {
        // Only sets the flag; the rows are not redrawn here.
        this.adapter.setShowImages(selectMode);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Overrides the counter; after setPage(1), the next load-more request asks for page 2.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setEmptyVisible(boolean visible) {
        emptyView3.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    @Override
    public void onLoadMoreRequested() {
        // The counter moves before the request, so from page 1 the presenter is asked for page 2.
        page++;
        getPresenter().loadData(this.page);
    }

    /**
     * Marks or clears every loaded post and redraws; the select listener is not called.
     */
    public void selectAll(boolean select) {
        List<Post> data = adapter.getData();
        for (Post post : data) {
            post.setSelected(select);
        }
        adapter.notifyDataSetChanged();
    }

    // Tells the listener whether every item is currently selected.
    private void updateSelectAll() {
        // An empty list reports true, since 0 selected equals size 0; with 5 posts and 4 selected
        // it reports false.
        List<Post> data = adapter.getData();
        if(data != null){
            int count = 0;
            for (Post post : data) {
                if(post.isSelected()){
                    count++;
                }
            }
            if(selectListener != null){
                selectListener.onSelectAllChanged(count == data.size());
            }
        }
    }

    /**
     * Collects the selected posts and sends them to the presenter in one call; when none are
     * selected, no call is made.
     */
    public void refreshData() {
        List<Post> selected = new ArrayList<>();
        List<Post> data = adapter.getData();
        for (Post post : data) {
            if (post.isSelected()) {
                selected.add(post);
            }
        }
        if (!selected.isEmpty()) {
            getPresenter().cancelCollect(selected);
        }
    }

}
