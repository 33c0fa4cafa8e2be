/*
 * Puts one answer of the older video list into VideoFragment, writing its searchKeyword,
 * videoList, videoAdapter and swipeLayout directly. The keyword is recorded only on success, so
 * after a failed search the fragment still holds the last keyword that produced a list.
 */
package com.lannonex.activity.module.video.fragment;

import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.utils.ToastUtils;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The older video list's answer: it takes the place of the list shown (the request has no page
 * cursor, so there is nothing more to load after it).
 */
public class VideoListSubscriber extends DisposableObserver<List<VideoBean>> {

    private final VideoFragment fragment;
    private final String keyword;

    public VideoListSubscriber(VideoFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onNext(List<VideoBean> videos) {
        fragment.searchKeyword = keyword;
        fragment.videoList.clear();
        fragment.videoList.addAll(videos);
        fragment.videoAdapter.notifyDataSetChanged();
        // Load-more is ended after every success, so the adapter stops asking for more pages.
        fragment.videoAdapter.loadMoreEnd();
    }

    @Override
    public void onError(Throwable e) {
        // Both end paths stop the refresh spinner; an error also puts load-more into its failed
        // state and toasts the message.
        fragment.swipeLayout.setRefreshing(false);
        fragment.videoAdapter.loadMoreFail();
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onComplete() {
        fragment.swipeLayout.setRefreshing(false);
    }
}
