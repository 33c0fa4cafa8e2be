/*
 * Stand-in for GSYVideoPlayer's player manager (com.shuyu.gsyvideoplayer.GSYVideoManager): the one
 * player (the ijkplayer stand-in) shared by the player views; its events go to the view that
 * started it (or the fullscreen copy that took over).
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private IMediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    /** Drops the player in use and prepares a new one for url; events go to listener. */
    public void prepare(String url, boolean looping, GSYBaseVideoPlayer listener) {
        releaseMediaPlayer();
        this.listener = listener;
        // The player is built and prepared right on the calling thread, whereas the library hands
        // this to its own background handler thread.
        final IMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (GSYVideoManager.this.listener != null) {
                    GSYVideoManager.this.listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (GSYVideoManager.this.listener != null) {
                    GSYVideoManager.this.listener.onAutoCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (GSYVideoManager.this.listener != null) {
                    GSYVideoManager.this.listener.onError(what, extra);
                }
                return true;
            }
        });
        // Only the prepared, completion, error and seek events are forwarded here; the library
        // also forwards buffering, info and video-size events.
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (GSYVideoManager.this.listener != null) {
                    GSYVideoManager.this.listener.onSeekComplete();
                }
            }
        });
        player.setDataSource(url);
        player.setLooping(looping);
        mediaPlayer = player;
        player.prepareAsync();
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
