/*
 * Plate tab of the search pager: it shows a list of plates inside a pull-to-refresh layout and
 * opens a plate's detail screen on tap. initView reads the keyword from the fragment arguments and
 * starts an automatic refresh when the keyword is non-empty; setKeyword updates both the arguments
 * and the field. Each refresh calls loadPlates, whose result replaces the list on page 1 and is
 * appended otherwise, and then ends the refresh animation.
 */
package com.lannonex.activity.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.detail.PlateDetailActivity;
import com.lannonex.activity.module.plate.select.PlateListAdapter;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchPlateFragment extends BaseFragment {

    @Bind(R.id.rv_plate)
    RecyclerView rv_plate;
    @Bind(R.id.srlRefreshLayout)
    SmartRefreshLayout srlRefreshLayout;

    private PlateListAdapter plateAdapter;
    /**
     * Backing list given to the adapter when it is created; later loads go through setNewData and
     * addData.
     */
    private List<Plate> plates = new ArrayList<>();
    /**
     * Reset to 1 by autoRefresh and passed to loadPlates by the refresh listener; nothing here
     * increments it.
     */
    private int page = 1;
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate;
    }

    @Override
    public void initData( Bundle savedInstanceState ) {
        super.initData( savedInstanceState );
        rv_plate.setLayoutManager( new LinearLayoutManager( getHostContext() ) );
        srlRefreshLayout.setEnableRefresh( true );
        // Load-more is off, so only pull-to-refresh or autoRefresh triggers loading.
        srlRefreshLayout.setEnableLoadMore( false );
        srlRefreshLayout.setEnableAutoLoadMore( false );
        srlRefreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout ) {
                loadPlates( page );
            }
        } );
    }

    @Override
    public void initView() {
        // Reads the keyword that setKeyword stores in the arguments, so a value set before the
        // view exists is picked up here.
        keyword = getArgs().getString( "keyword" );
        plateAdapter = new PlateListAdapter( plates,false );
        rv_plate.setAdapter( plateAdapter );
        if (!TextUtils.isEmpty( keyword )) {
            autoRefresh();
        }
    }

    public void setKeyword( String keyword ) {
        // Storing the keyword in the arguments as well as in the field lets initView read it when
        // the view is created later.
        getArgs().putSerializable("keyword", keyword);
        this.keyword = keyword;
        if (!TextUtils.isEmpty( keyword )) {
        }

    }

    /**
     * True until initView creates the adapter; PagerSearchAdapter checks this before pushing a
     * keyword.
     */
    public boolean isAdapterMissing() {
        return plateAdapter==null;
    }

    @Override
    public void initListener() {
        super.initListener();

    }


    public void loadPlates( final int pageNum ) {
        disposables.O000000o(
                ApiClient.getInstance().getPlateList( 1, 2 )
                        .O00000Oo( new ResultTransformer() )
                        .O000000o( RxSchedulers.ioToMain() )
                        .O00000o0( new HttpCallbacks.BaseObserver() {

                            @Override
                            public void a_( Object data ) {
                                onPlatesLoaded( (List) data );
                            }

                            // A pageNum of 1 replaces the list and any other value appends. The
                            // item click listener is set again on every load and replaces the
                            // previous one.
                            public void onPlatesLoaded(List<Plate> list) {
                                if (pageNum == 1) {
                                    plateAdapter.setNewData( list );
                                } else {
                                    plateAdapter.addData( list );
                                }
                                //子控件 item 的点击事件
                                plateAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {
                                        // The tapped plate goes to PlateDetailActivity as the
                                        // "plate" extra, so Plate must be a type that putExtra
                                        // accepts.
                                        Plate plate = (Plate) adapter.getData().get( position );
                                        openActivity( new Intent( getHostActivity(), PlateDetailActivity.class )
                                                .putExtra( "plate", plate ) );
                                    }
                                } );
                                finishRefresh();
                            }
                        } )
        );
    }

    private void finishRefresh() {
        // srlRefreshLayout is null after unbind, so a load that finishes late skips ending the
        // refresh.
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    public void autoRefresh() {
        page = 1;
        // Starts the refresh with no delay, a 250 ms animation and a drag rate of 1.0; the refresh
        // listener then calls loadPlates with page 1.
        srlRefreshLayout.autoRefresh( 0, 250, 1.0F );
    }
}
