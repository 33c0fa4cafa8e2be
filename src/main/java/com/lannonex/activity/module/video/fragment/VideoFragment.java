package com.lannonex.activity.module.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import com.chad.library.adapter.base.b_2;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.module.video.VideoDetailActivity;
import com.lannonex.activity.module.video.adapter.VideoListAdapter;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.SpanTextView;
import com.lannonex.activity.widget.decoration.LineDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.b, b_2.d, SpanTextView.OnSpanChangeListener {
    @Bind(R.id.rv_video)
    RecyclerView rv_video;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    VideoListAdapter videoAdapter;
    List<VideoBean> videoList = new ArrayList<>();
    String searchKeyword;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rv_video.setLayoutManager(new LinearLayoutManager(k()));
        rv_video.a(new LineDividerDecoration(0,1,l().getColor(R.color.line_divider)));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47,223,189));
    }

    @Override
    public void initData() {
        setPageTitle("猫眼看天下");
        // The adapter is built on videoList itself, so changes to one are seen by the other.
        videoAdapter = new VideoListAdapter(videoList, this);

        videoAdapter.j(1);

        videoAdapter.a(this, rv_video);
        rv_video.setAdapter(videoAdapter);

        swipeLayout.setRefreshing(true);
        videoAdapter.e();

        // searchKeyword is null at first, so this is the same request that pull-to-refresh sends.
        loadVideos(searchKeyword);



    }
    public void loadVideos(String keyword) {
        subscriptions.a(ApiClient.getInstance()
                .getVideoList(keyword)
                .b(new ResultTransformer())
                .a(RxSchedulers.applySchedulers())
                .c(new VideoListSubscriber(this, keyword)));
    }

    @Override
    public void initListener() {
        super.initListener();
        videoAdapter.a(new VideoLoadMoreListener(this));
    }

    @Override
    public void onSpanChange(int position, boolean b, String type) {
        // position must be a valid index into videoList, or get() throws.
        VideoBean bean = videoList.get(position);
        Log.v("type", type);
        // Any other type leaves the bean unchanged, but the row is still updated below.
        if ("content".equals(type)) {
            bean.setSpan(b);
        } else if ("god".equals(type)) {
            bean.setGodSpan(b);
        }
        videoAdapter.a(position, bean);
        videoAdapter.c(position);
    }


    @Override
    public void onItemClick(int position) {
        VideoBean bean = videoAdapter.k().get(position);
        // The key and a long value must match getLongExtra("id") in VideoDetailActivity. A
        // different key or value type makes it read 0.
        a(new Intent(k(), VideoDetailActivity.class)
                .putExtra("id", bean.getId()));

    }

    @Override
    public void a() {
        // A refresh drops any search keyword and reloads the unfiltered list.
        searchKeyword = null;
        loadVideos(searchKeyword);
    }

    @Override
    public void b() {
        // The request takes no page cursor, only the keyword, so this repeats the same query.
        loadVideos(searchKeyword);
    }

}
