/*
 * Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer), a device
 * this machine doesn't have. It decodes nothing: it plays a clock. prepareAsync() reports prepared
 * shortly after on the main looper (a source of LENGTH_MS, 640x360); the first start() after that reports
 * the first frame (MEDIA_INFO_VIDEO_RENDERING_START), and each start runs the position on; at the end it reports completion, or
 * starts over when looping. pause, seekTo (with its callback), stop, reset and release behave as a
 * player's do. A missing source reports an error instead of prepared.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    /** How long every source plays. */
    public static final long LENGTH_MS = 15000;
    private static final long PREPARE_MS = 100;
    private static final long TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean rendered;
    private boolean playing;
    private boolean looping;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (getCurrentPosition() >= LENGTH_MS) {
                if (looping) {
                    position = 0;
                    startedAt = SystemClock.uptimeMillis();
                } else {
                    position = LENGTH_MS;
                    playing = false;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null || dataSource.isEmpty()) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                rendered = false;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        }, PREPARE_MS);
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= LENGTH_MS) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (onInfoListener != null && !rendered) {
            rendered = true;
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        stop();
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(LENGTH_MS, msec));
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - startedAt);
    }

    /**
     * A fixed LENGTH_MS for every source once prepared, where ijkplayer reports the loaded media's
     * own duration.
     */
    @Override
    public long getDuration() {
        return prepared ? LENGTH_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    /**
     * The volume is ignored in this stub, whereas ijkplayer applies it to its native output.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * The holder is ignored here, while ijkplayer renders video onto its surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * A fixed 640 (and 360 for the height) once prepared, where ijkplayer reports the decoded
     * video's size.
     */
    @Override
    public int getVideoWidth() {
        return prepared ? 640 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
