package com.lannonex.activity.module.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lannonex.activity.common.bean.Post;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one player the video list shares: play() starts a video for the item the list shows (the
 * item's progress bar follows it, the item's surface keeps the screen on while it plays); the
 * player draws on getPlayerView(), which the item puts into its video container. A finished video
 * starts over, as the list's videos loop. Prepared, info and error go to the listeners set here.
 */
public class PlayerManager {

    private static final long PROGRESS_MS = 500;
    private static PlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkMediaPlayer mediaPlayer;
    private TextureView playerView;
    private Surface surface;
    private String url;
    private ProgressBar progressBar;
    private View keepScreenView;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && progressBar != null && mediaPlayer.getDuration() > 0) {
                progressBar.setProgress((int) (mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration()));
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    private PlayerManager(Context context) {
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
        reset();
        this.url = url;
        this.progressBar = progressBar;
        this.keepScreenView = surfaceView;
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                mp.start();
                handler.post(progress);
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (PlayerManager.this.progressBar != null) {
                    PlayerManager.this.progressBar.setProgress(100);
                }
                mp.seekTo(0);
                mp.start();
                handler.post(progress);
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        if (keepScreenView != null) {
            keepScreenView.setKeepScreenOn(true);
        }
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    /** The view the player draws on; one for the whole list. */
    public View getPlayerView() {
        if (playerView == null) {
            playerView = new TextureView(context);
            playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
        return playerView;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progress);
    }

    /** Stops the video; the player can play the next one. */
    public void reset() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (keepScreenView != null) {
            keepScreenView.setKeepScreenOn(false);
        }
        url = null;
    }

    public void release() {
        reset();
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        playerView = null;
        surface = null;
        progressBar = null;
        keepScreenView = null;
    }

    public String getUrl() {
        return url;
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
}
