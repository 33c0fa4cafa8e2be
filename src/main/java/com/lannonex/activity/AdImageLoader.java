/*
 * Runnable that shows the picture of the first AdInfo in a list in the launch activity's picture
 * view, using the shared ImageLoader, the start-image options and the activity's load listener.
 * VersionCheckHandler posts it only after checking that the list is non-empty, because run reads
 * index 0.
 */
package com.lannonex.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.model.AdInfo;
import com.lannonex.util.MopUtils;

import java.util.List;

class AdImageLoader implements Runnable {
    private final List cp;
    final VersionCheckHandler handler;

    AdImageLoader(VersionCheckHandler handler, List cp) {
        this.handler = handler;
        this.cp = cp;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(((AdInfo) cp.get(0)).getPic(), handler
                        .launchActivity.launchPicView,
                MopUtils.getStartImageOptions(handler.launchActivity),
                handler.launchActivity.imageLoadListener);
    }
}
