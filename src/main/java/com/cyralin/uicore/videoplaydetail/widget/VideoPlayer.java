/*
 * Wraps an IjkVideoView created in code and placed in the page's app_video_box, and passes
 * playback calls straight to it. The fullScreen flag follows the orientation: it is read at
 * construction and updated by onConfigurationChanged. updateLayout turns that flag into the box
 * height, so the page must call updateLayout after onConfigurationChanged for the box to resize.
 * onBackPressed only requests portrait; the configuration change that follows clears fullScreen.
 */
package com.cyralin.uicore.videoplaydetail.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyralin.uicore.R;
import com.cyralin.uicore.video.ijkplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video detail page's player: an IjkVideoView in the page's app_video_box. play(url) prepares
 * the source and plays it once prepared; the box is 16:9 under the page in portrait and fills the
 * screen in landscape; back in landscape turns the page upright again instead of leaving it.
 */
public class VideoPlayer {

    private final Activity activity;
    private final FrameLayout videoBox;
    private final IjkVideoView videoView;
    private boolean fullScreen;

    public VideoPlayer(Activity activity) {
        this.activity = activity;
        videoBox = (FrameLayout) activity.findViewById(R.id.app_video_box);
        videoView = new IjkVideoView(activity);
        videoBox.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Read here so a page created already in landscape starts full screen.
        fullScreen = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        updateLayout();
    }

    public void play(String url) {
        // A null url becomes an empty URI rather than being passed to Uri.parse.
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
        videoView.start();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only records the state; the box keeps its size until updateLayout runs.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void updateLayout() {
        ViewGroup.LayoutParams params = videoBox.getLayoutParams();
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        videoBox.setLayoutParams(params);
    }

    /** True when back was taken to leave full screen. */
    public boolean onBackPressed() {
        if (fullScreen) {
            // fullScreen stays true until the orientation change arrives through
            // onConfigurationChanged.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void release() {
        videoView.stopPlayback();
    }
}
