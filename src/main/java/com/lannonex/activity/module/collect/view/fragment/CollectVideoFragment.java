/*
 * Lays out the collected-video tab with a recycler view and an empty-state text, and asks its
 * presenter to load data when initData runs. initDefaultImages makes the empty-state text visible.
 * The selection, loading and refresh methods match the ones on the other collect fragments so a
 * host can call any tab the same way, but here they take no action.
 */
package com.lannonex.activity.module.collect.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.module.collect.listener.CollectSelectListener;
import com.lannonex.activity.module.collect.presenter.CollectVideoPresenter;
import com.lannonex.activity.widget.GRecyclerView;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

@PresenterBinding(value = CollectVideoPresenter.class)
public class CollectVideoFragment extends BaseFragment<CollectVideoPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    private GRecyclerView recyclerView;
    private CollectSelectListener selectListener;
    private TextView emptyView4;


    public void setSelectListener(CollectSelectListener listener){
        this.selectListener=listener;
    }


    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView= LayoutInflater.from(activity).inflate(R.layout.mop_fragment_collect_video,null);
        return rootView;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView=(GRecyclerView) rootView.findViewById(R.id.grlv_video);
        // Kept so initDefaultImages can show it; it must be bound before that method is called or
        // the call fails.
        emptyView4=(TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is bound through the PresenterBinding annotation on this class.
        getPresenter().loadData();
    }

    @Override
    protected void initListeners() {

    }

    public void setSelectMode(boolean selectMode) {
    }

    public void initDefaultImages() {
        // Shows only the empty-state text; the recycler view gets no adapter or layout manager in
        // this class.
        emptyView4.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    public void setLoadingVisible(boolean visible) {
    }

    public void refreshData() {
    }
}
