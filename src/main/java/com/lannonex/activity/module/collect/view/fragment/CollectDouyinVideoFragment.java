/*
 * Shows collected short videos in a three-column grid and lets the user select them. The presenter
 * is asked for data in initData. In select mode, tapping a cell or its checkbox flips that item's
 * selected flag, and updateSelectAll then tells the CollectSelectListener whether every item is
 * now selected. selectAll marks or clears all items in one pass. The adapter is created with the
 * fragment and shares the videos list with it.
 */
package com.lannonex.activity.module.collect.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.module.collect.listener.CollectSelectListener;
import com.lannonex.activity.module.collect.presenter.CollectDouyinPresenter;
import com.lannonex.activity.module.collect.view.adapter.CollectDoyinVideoAdapter;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.video.GridSpacingItemDecoration;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.widget.GRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

@PresenterBinding(value = CollectDouyinPresenter.class)
public class CollectDouyinVideoFragment extends BaseFragment<CollectDouyinPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private GRecyclerView recyclerView;
    private int page=1;
    private CollectSelectListener selectListener;
    private List<DouYinVideoEntity> videos=new ArrayList<>();
    private ImageView loadingView;
    private TextView emptyView2;
    /**
     * Built when the fragment object is created, before any view exists, so bindViews can attach
     * it to the grid right away.
     */
    private  CollectDoyinVideoAdapter adapter = new CollectDoyinVideoAdapter(activity, videos);

    /**
     * Returns the same adapter the grid uses, so changes a caller makes to its data appear in the
     * grid.
     */
    public CollectDoyinVideoAdapter  initDefaultImages() {
        return adapter;
    }

    public void setSelectListener(CollectSelectListener listener){
        this.selectListener=listener;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView= LayoutInflater.from(activity).inflate(R.layout.mop_fragment_collect_douyin_video,null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView=(GRecyclerView) rootView.findViewById(R.id.grlv_douyin_video);
        loadingView=(ImageView) rootView.findViewById(R.id.iv_loading);
        emptyView2=(TextView) rootView.findViewById(R.id.tv_empty);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The span count of 3 matches the three columns of the GridLayoutManager above; the other
        // arguments are passed through as given.
        GridSpacingItemDecoration decoration= new GridSpacingItemDecoration(3, 1, 10, 10, 1);

        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads without a page number; onLoadMoreRequested is empty here, so this list has no
        // paging.
        getPresenter().loadData();
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The lambda parameter named adapter hides the field, which is why the select-mode
                // check below goes through CollectDouyinVideoFragment.this.
                DouYinVideoEntity item = (DouYinVideoEntity) adapter.getItem(position);
                if(item == null){
                    return;
                }
                // Outside select mode a tap does nothing; inside it the item is toggled, the whole
                // list redrawn to update its checkbox, and the select-all state recomputed.
                if(CollectDouyinVideoFragment.this.adapter.isSelectMode()){
                    item.setSelected(!item.isSelected());
                    adapter.notifyDataSetChanged();
                    updateSelectAll();
                }
            }
        });

        // Checkbox clicks inside a cell reach this listener rather than the item-click one, so
        // both paths end in updateSelectAll.
        adapter.setOnPostActionListener(new PostAdapter.OnPostActionListener() {
            @Override
            public void onAction() {
                updateSelectAll();
            }
        });
    }

    /**
     * Only sets the flag; visible cells change only when the list is next redrawn.
     */
    public void setSelectMode(boolean selectMode) {
        this.adapter.setSelectMode(selectMode);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView2.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Sets every item to the same state and redraws, but does not call the select listener, since
     * the caller already knows the resulting state.
     */
    public void selectAll(boolean select) {
        List<DouYinVideoEntity> data = adapter.getData();
        for (DouYinVideoEntity post : data) {
            post.setSelected(select);
        }
        adapter.notifyDataSetChanged();
    }

    // Tells the listener whether every item is currently selected.
    private void updateSelectAll() {
        List<DouYinVideoEntity> data = adapter.getData();
        // With an empty list count is 0 and size is 0, so the listener is told all are selected;
        // with 3 items of which 2 are selected, 2 != 3 gives false.
        if(data != null){
            int count = 0;
            for (DouYinVideoEntity post : data) {
                if(post.isSelected()){
                    count++;
                }
            }
            if(selectListener != null){
                selectListener.onSelectAllChanged(count == data.size());
            }
        }
    }

    public void refreshData() {
       if (AppUtils.UserSession.isLoggedIn()){
       }
    }
}
