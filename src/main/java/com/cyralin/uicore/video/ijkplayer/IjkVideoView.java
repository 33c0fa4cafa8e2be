/*
 * Wraps one IjkMediaPlayer behind a TextureView that fills the layout. The texture's Surface and
 * the player can appear in either order, and whichever arrives second connects them. setVideoURI
 * always releases the old player and builds a new one, routing its callbacks through the listener
 * fields here, so listeners set afterwards still receive events. prepared, startWhenPrepared and
 * error describe the current player and are reset by release.
 */
package com.cyralin.uicore.video.ijkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view on an ijkplayer: setVideoURI opens the source and prepares it; start plays it once
 * prepared (or as soon as it is); stopPlayback releases the player. The player's events go to the
 * listeners set here.
 */
public class IjkVideoView extends FrameLayout {

    private IjkMediaPlayer mediaPlayer;
    /**
     * True from onPrepared until release; getDuration reports 0 before it.
     */
    private boolean prepared;
    /**
     * Set by start during preparation, cleared by pause, by release or when onPrepared consumes
     * it.
     */
    private boolean startWhenPrepared;
    /**
     * Set by the player's error callback; getCurrentStatue then reports -1 until the next
     * setVideoURI or stopPlayback.
     */
    private boolean error;
    private Surface surface;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    /** The player type is the decoder the caller prefers; this view has one player. */
    public IjkVideoView(Context context, int playerType) {
        this(context, (AttributeSet) null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Attaches the new surface if a player already exists; otherwise setVideoURI
                // attaches it when it creates one.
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
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        // Any previous player is released first, so at most one exists and its flags start fresh.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set before the user listener runs, so the listener already gets a real
                // getDuration.
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // A start that came during preparation takes effect here, after the user's
                // onPrepared has run.
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                error = true;
                // Returns the listener's answer, or false when no listener is set.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setDataSource(uri.toString());
        // Preparation finishes later in onPrepared, which is why start may only record the
        // request.
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Playback is stopped before release drops the player and resets the flags.
            mediaPlayer.stop();
        }
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        error = false;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void pause() {
        // Cancels a start requested during preparation so the video does not begin after a pause.
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // Duration is read only after preparation, otherwise 0.
        return mediaPlayer == null || !prepared ? 0 : (int) mediaPlayer.getDuration();
    }

    /** -1 after an error, 1 while playing, 0 otherwise. */
    public int getCurrentStatue() {
        // An error wins over playing.
        return error ? -1 : isPlaying() ? 1 : 0;
    }
}
