/*
 * Lists videos in rv_video with pull-to-refresh and load-more, keeps the items in videoList, and
 * opens VideoDetailActivity for a tapped item. initData prepares the list and the spinner.
 * initView creates the adapter, shows the spinner and makes the first request with the still-null
 * searchKeyword. initListener needs that adapter and sets its load-more listener a second time.
 * Every load goes through loadVideos, which hands its result and the keyword to a
 * VideoListSubscriber.
 */
package com.lannonex.activity.module.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.module.video.VideoDetailActivity;
import com.lannonex.activity.module.video.adapter.VideoListAdapter;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.SpanTextView;
import com.lannonex.activity.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SpanTextView.OnSpanChangeListener {
    @Bind(R.id.rv_video)
    RecyclerView rv_video;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    VideoListAdapter videoAdapter;
    /**
     * Passed to VideoListAdapter in initView, and onSpanChange indexes into it by position.
     */
    List<VideoBean> videoList = new ArrayList<>();
    String searchKeyword;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rv_video.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_video.addItemDecoration(new DividerItemDecoration(0,1,getResources().getColor(R.color.line_divider)));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47,223,189));
    }

    @Override
    public void initView() {
        setTitle("猫眼看天下");
        videoAdapter = new VideoListAdapter(videoList, this);

        videoAdapter.openLoadAnimation(1);

        videoAdapter.setOnLoadMoreListener(this, rv_video);
        rv_video.setAdapter(videoAdapter);

        swipeLayout.setRefreshing(true);
        videoAdapter.disableLoadMoreIfNotFullPage();

        loadVideos(searchKeyword);



    }
    public void loadVideos(String keyword) {
        // The subscription is added to the base class's disposables. The request carries only the
        // keyword with no paging value, and that same keyword goes to VideoListSubscriber.
        disposables.add(ApiClient.getInstance()
                .getVideoList(keyword)
                .compose(new ResultTransformer<List<VideoBean>>())
                .compose(RxSchedulers.<List<VideoBean>>applySchedulers())
                .subscribeWith(new VideoListSubscriber(this, keyword)));
    }

    @Override
    public void initListener() {
        super.initListener();
        // videoAdapter must already exist, so initView has to run first. This call passes a
        // VideoLoadMoreListener after initView has already passed this fragment.
        videoAdapter.setOnLoadMoreListener(new VideoLoadMoreListener(this));
    }

    @Override
    public void onSpanChange(int position, boolean span, String type) {
        // The position indexes videoList directly. A type other than "content" or "god" changes
        // nothing in the bean, but the row is still redrawn.
        VideoBean bean = videoList.get(position);
        Log.v("type", type);
        if ("content".equals(type)) {
            bean.setSpan(span);
        } else if ("god".equals(type)) {
            bean.setGodSpan(span);
        }
        videoAdapter.setData(position, bean);
        videoAdapter.notifyItemChanged(position);
    }


    @Override
    public void onItemClick(int position) {
        // Only the item's id is passed on, under the "id" extra that VideoDetailActivity reads
        // with a default of 0.
        VideoBean bean = videoAdapter.getData().get(position);
        startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                .putExtra("id", bean.getId()));

    }

    @Override
    public void onRefresh() {
        // With the keyword cleared, the reload sends a null keyword, just as the first load in
        // initView does.
        searchKeyword = null;
        loadVideos(searchKeyword);
    }

    @Override
    public void onLoadMoreRequested() {
        // Repeats the request with the current keyword.
        loadVideos(searchKeyword);
    }

}
