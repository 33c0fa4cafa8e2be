/*
 * Hands the adapter's load-more request straight to the fragment's own onLoadMoreRequested. The
 * listener holds the fragment it was built with and keeps no state of its own.
 */
package com.lannonex.activity.module.video.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The older video list's load-more: it asks the fragment for the list again.
 */
public class VideoLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final VideoFragment fragment;

    public VideoLoadMoreListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.onLoadMoreRequested();
    }
}
