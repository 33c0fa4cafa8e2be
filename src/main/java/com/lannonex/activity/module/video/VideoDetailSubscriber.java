/*
 * Fills VideoDetailActivity's header views from one VideoBean and puts the video into the
 * activity's media list as a single MediaBean of type video. The adapter for that list is built on
 * the first answer and only refreshed on later ones. Errors show a toast; completion does nothing.
 */
package com.lannonex.activity.module.video;

import android.support.v7.widget.LinearLayoutManager;

import com.lannonex.activity.bean.video.MediaBean;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.module.video.adapter.MediaAdapter;
import com.lannonex.activity.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * The older video detail's header: the video's text, poster and counts, and the video itself in the
 * media list.
 */
public class VideoDetailSubscriber extends DisposableObserver<VideoBean> {

    private final VideoDetailActivity activity;

    public VideoDetailSubscriber(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(VideoBean video) {
        activity.contentText.setText(video.getTitle());
        activity.userName.setText(video.getUserName());
        activity.commentNum.setText(video.getReplyCount());
        activity.upNum.setText(video.getPraiseCount());
        MediaBean media = new MediaBean();
        media.setType("video");
        media.setUrl(video.getVideoUrl());
        // The media list is cleared first so a reload shows one video, not one more per answer.
        activity.mediaBeans.clear();
        activity.mediaBeans.add(media);
        // The first answer creates the adapter, sets a linear layout manager and attaches it;
        // later answers reuse it over the same mediaBeans list, so that list object must not be
        // replaced.
        if (activity.mediaAdapter == null) {
            activity.mediaAdapter = new MediaAdapter(activity.mediaBeans);
            activity.coverList.setLayoutManager(new LinearLayoutManager(activity));
            activity.coverList.setAdapter(activity.mediaAdapter);
        } else {
            activity.mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
