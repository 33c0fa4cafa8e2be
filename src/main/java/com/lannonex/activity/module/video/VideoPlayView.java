/*
 * Plays one video at a time inside a vertical LinearLayout and restarts it every time it finishes.
 * play() stops and removes any previous IjkVideoView, adds a new one at the given size, registers
 * this view as its listener and starts it. Completion calls replay(), which counts loops.
 * Prepared, info and error callbacks are passed on to listeners set by the caller. After
 * preparation, applyVolume() caches the underlying IMediaPlayer, sets its volume from the muted
 * flag and takes or releases audio focus to match. getCurrenttime() and getDuration() read from
 * that cached player, so they return 0 until applyVolume() has run with a player.
 */
package com.lannonex.activity.module.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyralin.uicore.video.ijkplayer.IjkVideoView;

import net.gaoxin.easttv.framework.log.AppLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放视频，播放完成后自动重播
 */
public class VideoPlayView extends LinearLayout implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    /**
     * Created anew by each play() call; null until the first one, which is why every helper checks
     * it.
     */
    private IjkVideoView videoView;
    private boolean muted;
    private long currentTime = 0;
    /**
     * Number of automatic restarts since the last play(); the first run is not counted.
     */
    private int playCount = 0;
    /**
     * Filled only by applyVolume(), so it stays null until onPrepared or setVolume has run with a
     * live player.
     */
    private IMediaPlayer mediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        // Fetched here and again lazily in setAudioFocus(). The field is declared further down,
        // but it has no initializer, so this assignment is not overwritten.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Calls before preparation are safe to repeat: old views are stopped before removal, so only
     * one player plays at a time.
     */
    public void play(Context context, String path,int videowidth,int videoheight) {
        // Resetting here makes getPlayCount() count loops of the current path only.
        playCount = 0;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            // Assumes every child is an IjkVideoView, which holds because only play() adds
            // children.
            IjkVideoView oldmvVideoView = (IjkVideoView) this.getChildAt(i);
            oldmvVideoView.stopPlayback();
        }
        this.removeAllViews();
        videoView = new IjkVideoView(context);
        // 设置宽高
        LinearLayout.LayoutParams lp_ll_surface = new LinearLayout.LayoutParams(videowidth, videoheight);
        addView(videoView, lp_ll_surface);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        videoView.start();
        // Audio focus is not requested here; that waits for onPrepared, through applyVolume().
        updateKeepScreen(true);
    }

    /**
     * Does not reset playCount or currentTime, so getters keep their last values after stopping.
     */
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
            updateKeepScreen(false);
            setAudioFocus(false);
        }

    }

    private void replay() {
        if (videoView != null) {
            // Counted before restarting, so after two full runs getPlayCount() returns 2.
            playCount++;
            videoView.start();
            updateKeepScreen(true);
        }
    }

    private void updateKeepScreen(boolean keepscreen) {
        if (videoView != null) {
            videoView.setKeepScreenOn(keepscreen);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        replay();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The error is logged and the screen may sleep, but nothing restarts playback; recovery is
        // left to the caller's listener.
        AppLogger.log("onError");
        updateKeepScreen(false);
        if (onErrorListener != null) {
            onErrorListener.onError(iMediaPlayer, i, i1);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        AppLogger.log("onInfo>>" + i);
        if (onInfoListener != null) {
            onInfoListener.onInfo(iMediaPlayer, i, i1);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The caller's listener runs first, so a setVolume() made inside it is applied, and
        // applyVolume() then runs once more with the same flag.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(iMediaPlayer);
        }
        applyVolume();
        AppLogger.log("onPrepared");
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Before any player exists this only stores the flag, which onPrepared applies later.
     */
    public void setVolume(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (videoView != null) {
            mediaPlayer = videoView.getMediaPlayer();
            if (mediaPlayer != null) {
                if (muted) {
                    // Muting also gives up audio focus, so other apps can play while this video
                    // runs silently.
                    mediaPlayer.setVolume(0, 0);
                    setAudioFocus(false);
                } else {
                    mediaPlayer.setVolume(1, 1);
                    // Focus is requested as a transient gain on the music stream.
                    setAudioFocus(true);
                }
            }
        }
    }

    private AudioManager audioManager;
    /**
     * Every focus change is only logged; playback and volume are left as they are.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppLogger.log("AudioManager.AUDIOFOCUS_GAIN>>" + AudioManager.AUDIOFOCUS_GAIN);
                    break;
                //焦点暂时失去，可以很快获取回来，例如电话会议或者来电
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT>>" + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                    break;
                //长时间失去焦点，失去Audio，例如在线视频，切换到其他Activity
                case AudioManager.AUDIOFOCUS_LOSS:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS>>" + AudioManager.AUDIOFOCUS_LOSS);
                    break;
                //暂时失去焦点，但是需要保持Audio播放
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK>>" + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
                    break;

            }
        }
    };

    public void setAudioFocus(boolean focus) {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        //获取音频焦点
        if (focus) {
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;

    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
    /**
     * While paused or stopped this returns the last position read during playback, or 0 if none
     * was ever read.
     */
    public long getCurrenttime() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentTime = mediaPlayer.getCurrentPosition();
        }
        return currentTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getDuration() {
        // Returns 0 when no player is cached or it has no data source yet.
        if (mediaPlayer != null && !TextUtils.isEmpty(mediaPlayer.getDataSource())) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }
}
