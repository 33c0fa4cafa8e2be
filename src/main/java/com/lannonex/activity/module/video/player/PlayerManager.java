/*
 * Owns one IjkVideoView, created lazily with the application context and reused for every list
 * item. play() stops what was playing, binds the new item's progress bar and surface, and starts
 * the url. A main-thread Handler runs a progress task every half second while the video plays. The
 * task starts when a video is prepared and after each restart, and pause, reset and release remove
 * it. Items must attach the view from getPlayerView() themselves, and release() drops the view so
 * the next call builds a fresh one.
 */
package com.lannonex.activity.module.video.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyralin.uicore.video.ijkplayer.IjkVideoView;
import com.lannonex.activity.common.bean.Post;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The one player the video list shares: play() starts a video for the item the list shows (the
 * item's progress bar follows it, the item's surface keeps the screen on while it plays); the
 * player is the IjkVideoView getPlayerView() gives, which the item puts into its video container.
 * A finished video starts over, as the list's videos loop. Prepared, info and error go to the
 * listeners set here.
 */
public class PlayerManager {

    /**
     * Delay between progress updates, in milliseconds.
     */
    private static final long PROGRESS_MS = 500;
    /**
     * Created on the first getInstance and kept from then on.
     */
    private static PlayerManager instance;

    private final Context context;
    /**
     * Bound to the main looper, so the progress task may touch the progress bar.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkVideoView playerView;
    private String url;
    private ProgressBar progressBar;
    private View keepScreenView;
    private IMediaPlayer.OnPreparedListener onPreparedListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playerView != null && progressBar != null && playerView.getDuration() > 0) {
                // Position times 100 over duration gives a percent, and the long cast keeps the
                // product from overflowing an int; 30000 ms into a 120000 ms video gives 25.
                progressBar.setProgress((int) ((long) playerView.getCurrentPosition() * 100 / playerView.getDuration()));
            }
            // The task reschedules itself only while playing, so it ends by itself after a pause
            // or a stop.
            if (playerView != null && playerView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    private PlayerManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }

    public void play(Activity activity, String url, ViewGroup container, View surfaceView, ProgressBar progressBar,
                     int index, Post lastPost) {
        // reset runs before the fields are replaced, so it clears keep-screen-on on the previous
        // item's surface, not on the new one.
        reset();
        this.url = url;
        this.progressBar = progressBar;
        this.keepScreenView = surfaceView;
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }
        if (keepScreenView != null) {
            keepScreenView.setKeepScreenOn(true);
        }
        // getPlayerView creates the view on the first play, so playerView is set before start is
        // called.
        getPlayerView().setVideoURI(Uri.parse(url));
        playerView.start();
    }

    /** The view the player draws on; one for the whole list. */
    public IjkVideoView getPlayerView() {
        if (playerView == null) {
            playerView = new IjkVideoView(context);
            playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    // The progress task starts only once the video is prepared, when the duration
                    // is known.
                    handler.post(progress);
                }
            });
            playerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (progressBar != null) {
                        progressBar.setProgress(100);
                    }
                    // A finished video seeks back to the start and plays again. The progress task,
                    // which stopped when playback ended, is posted anew.
                    mp.seekTo(0);
                    mp.start();
                    handler.post(progress);
                }
            });
        }
        return playerView;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        // Info and error listeners go onto the view itself, so release, which drops the view,
        // loses them. The prepared listener is kept in a field instead, because the view's own
        // slot is used to start progress.
        getPlayerView().setOnInfoListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        getPlayerView().setOnErrorListener(listener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
        // Removed even when there is no view, so no update runs after a pause.
        handler.removeCallbacks(progress);
    }

    /** Stops the video; the player can play the next one. */
    public void reset() {
        handler.removeCallbacks(progress);
        if (playerView != null) {
            playerView.stopPlayback();
        }
        if (keepScreenView != null) {
            keepScreenView.setKeepScreenOn(false);
        }
        // With url null, getUrl tells callers that nothing is loaded.
        url = null;
    }

    public void release() {
        reset();
        // Detaches the view from whatever item holds it, so no list cell keeps a stopped player.
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // The next getPlayerView builds a new view, and onPreparedListener survives to be used
        // with it.
        playerView = null;
        progressBar = null;
        keepScreenView = null;
    }

    public String getUrl() {
        return url;
    }

    public long getCurrentPosition() {
        // Gives 0 when no view exists, as before the first play or after release.
        return playerView == null ? 0 : playerView.getCurrentPosition();
    }
}
