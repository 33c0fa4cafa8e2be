/*
 * Plays one video or Vast ad in a loop inside this layout and tracks play time and progress.
 * setVideoData must come before startPlayback, which builds a fresh IjkVideoView and makes this
 * view its prepared, completion, error and info listener. Once the player is prepared, a 100 ms
 * loop on the shared MainHandler adds to effectivePlayTime, sends a one-time effective-play notice
 * at 3 seconds, reports task completion and percent progress, and for Vast ads sends the start and
 * quartile events once each per pass. Completion reports the Vast end, clears the quartile flags
 * and calls resumePlayback to play again. Buffering, pause, stop and errors halt the loop, and
 * resetState clears the counters when the data changes.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannonex.activity.R;
import com.lannonex.activity.module.douyinvideo.task.PlayTaskTracker;
import com.lannonex.activity.module.douyinvideo.utils.MainHandler;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.ad.listener.VastAdListener;
import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.taskCenter.task.TaskReporter;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.video.ijkplayer.IjkVideoView;

import java.util.List;

import net.gaoxin.easttv.framework.log.AppLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DouYinVideoPlayView extends LinearLayout implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    private Context context;
    private IjkVideoView videoView; // 播放视频控件
    private IMediaPlayer.OnErrorListener onErrorListener; // 错误回调
    private IMediaPlayer.OnInfoListener onInfoListener; // 信息回调
    private String videoUrl; // 视频地址
    private int playerType; // 播放器类型

    /**
     * Milliseconds estimated by counting 100 ms ticks of the progress loop, not read from the
     * player. It keeps growing across loops and is cleared only by resetState.
     */
    private long effectivePlayTime = 0; // 播放累计时长
    /**
     * 1 means the first pass; resumePlayback raises it, so 2 means the first replay.
     */
    private int loopTimes = 1;  // 播放遍数
    private DouYinVideoEntity videoEntity;  // 视频实体对象
    private boolean taskReported; // 是否上报播放任务
    private PlayTaskTracker taskTracker; // 上报进度
    private AudioManager audioManager; // 声音管理器
    /**
     * Raised at most once by onError, and only when extra is 1 and the context is an Activity.
     * resetState sets it back to zero.
     */
    private int errorCount = 0; // 错误次数
    private boolean noTaskReport; // 不进行任务上报
    /**
     * Set once the 3-second mark is reached. resetState does not clear it, so the effective-play
     * notice goes out once for each instance of this view.
     */
    private boolean stayReported = false; // 是否已上报有效播放(累计3秒)
    private VastAdListener vastCallback; // Vast广告播放回调
    private VideoPlayListener playListener;//播放监听
    // Vast progress events already sent in the current pass; restarts of the loop keep them.
    private boolean startFired = false;
    private boolean firstQuartileFired = false;
    private boolean midPointFired = false;
    private boolean thirdQuartileFired = false;

    public DouYinVideoPlayView(Context context) {
        super(context);
        this.context = context;
    }

    public DouYinVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DouYinVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    //播放监听
    public void setVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
    }

    // 设置Vast播放回调
    public void setVastVideoCallback(VastAdListener callback) {
        vastCallback = callback;
    }

    /**
     * 设置视频数据以及播放器类型
     *
     * @param url
     * @param type
     */
    public void setVideoData(String url, int type, DouYinVideoEntity videoEntity, boolean noTaskReport) {
        this.videoUrl = url;
        this.playerType = type;
        this.videoEntity = videoEntity;
        // Each data change gets a new tracker, whose completion ratio is read in
        // reportTaskProgress.
        taskTracker = new PlayTaskTracker(context);
        this.noTaskReport = noTaskReport;
    }

    public void startPlayback() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Drops the previous player view, so each start plays on a newly created IjkVideoView.
        removeAllViews();
        videoView = new IjkVideoView(context, playerType);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        addView(videoView);
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.start();
        showTrafficWarning();
        setKeepScreenOnWhenPlay(true);
    }

    // 视频、广告数据切换，状态重置
    public void resetState() {
        effectivePlayTime = 0;
        loopTimes = 1;
        taskReported = false;
        errorCount = 0;
        resetVastEvents();
    }

    private void resetVastEvents() {
        startFired = false;
        firstQuartileFired = false;
        midPointFired = false;
        thirdQuartileFired = false;
    }

    /**
     * Static, so the 40-minute window (2,400,000 ms) is shared by every instance of this view.
     */
    private static long lastTrafficToastTime = 0;// 上次流量播放提示时间

    // 用流量播放提示：距上次提示超过四十分钟才再次提示
    private void showTrafficWarning() {
        if (NetworkUtils.getNetworkType(context) == 2) {
            long now = System.currentTimeMillis();
            if (now - lastTrafficToastTime > 40 * 60 * 1000) {
                lastTrafficToastTime = now;
                ToastUtils.showToast(context, R.string.is_playing_with_traffic);
            }
        }
    }

    // 播放
    public void resumePlayback() {
        if (videoView != null) {
            // The first call raises the count from 1 to 2, so onLoop fires only on the first
            // replay and not on later ones.
            loopTimes++;
            if (loopTimes == 2 && playListener != null) {//第二次开始调用
                playListener.onLoop();
            }
            videoView.start();
            startProgressLoop();
            setKeepScreenOnWhenPlay(true);
            // On a Vast replay the ad's start time, first-frame flag and scene are set before the
            // callback is told.
            if (vastCallback != null && videoEntity.isVastAd()) {
                //VastCallback不为空且播放vast广告中
                VastAd vast = (VastAd) videoEntity.getAdData();
                vast.setStartTime(0);
                vast.setPlayFirstFrame(1);
                vast.setScene(3);
                vastCallback.onReplay();
            }
        }
    }

    // 开关声音：true 有声，false 静音
    public void setVolumeOn(boolean on) {
        if (videoView != null) {
            // The player can be null before the video is prepared; in that case the call does
            // nothing.
            IMediaPlayer player = videoView.getMediaPlayer();
            if (player != null) {
                if (on) {
                    player.setVolume(1F, 1F);
                } else {
                    player.setVolume(0F, 0F);
                }
            }
        }
    }

    /**
     * 播放视频时是否获得系统焦点
     * true 获得
     * false 失去
     */
    public void setAudioFocus(boolean isFocus) {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            if (isFocus) {
                // The same listener object is passed to both the request and the abandon call, so
                // abandoning releases the focus this view requested.
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }

    }

    //音频焦点
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Only logs the change; playback and volume are left as they are.
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppLogger.log("AudioManager.AUDIOFOCUS_GAIN>>" + AudioManager.AUDIOFOCUS_GAIN);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS>>" + AudioManager.AUDIOFOCUS_LOSS);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK>>" + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
                    break;
                /**
                 * 短暂性失去焦点
                 */
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    AppLogger.log("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT>>" + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                    break;
            }
        }
    };

    /**
     * 判断视频是否处于播放状态
     *
     * @return
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * 是否视频播放出错
     *
     * @return
     */
    public boolean isPlaybackError() {
        // -1 为播放器的出错状态
        return videoView != null && videoView.getCurrentStatue() == -1;
    }

    /**
     * 继续播放并重新开始进度跟踪
     * 与resumePlayback的区别：不计入播放遍数
     */
    public void resumeAndTrack() {
        // Unlike resumePlayback, this does not raise loopTimes or send a Vast replay, and it also
        // refreshes the manager's play state.
        if (videoView != null) {
            videoView.start();
            startProgressLoop();
            setKeepScreenOnWhenPlay(true);
            DouYinManager.getInstance().refreshPlayState();
        }
    }

    // 暂停
    public void pausePlayback() {
        // Progress is saved before pausing because reportVastProgress reads the position only
        // while isPlaying() is true; after pause it would record 0.
        if (videoView != null) {
            if (videoEntity.isVastAd() && vastCallback != null) {
                // 保存视频播放进度
                reportVastProgress();
            }
            videoView.pause();
            stopProgressLoop();
            setKeepScreenOnWhenPlay(false);
            DouYinManager.getInstance().refreshPlayState();
            if (videoEntity.isVastAd() && vastCallback != null) {
                vastCallback.onEventCode33();
            }
        }
    }

    // 停止播放并释放资源
    public void stopPlayback() {
        if (videoView != null) {
            // The player view stays attached, so startPlayback is needed to play again.
            videoView.stopPlayback();
            stopProgressLoop();
            setKeepScreenOnWhenPlay(false);
        }
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public long getEffectivePlayTime() {
        return effectivePlayTime;
    }

    // 保持屏幕常亮
    private void setKeepScreenOnWhenPlay(boolean keepScreen) {
        if (videoView != null) {
            videoView.setKeepScreenOn(keepScreen);
        }
    }


    private void reportProgress() {
        try {
            int curPosition = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            // Integer percent: a position of 4500 with a duration of 18000 gives 25. A duration of
            // zero or less is divided as 1, which avoids a division by zero.
            int num = curPosition * 100 / (duration <= 0 ? 1 : duration);
            if (playListener != null) {
                playListener.onProgress(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动进度跟踪循环
    private void startProgressLoop() {
        // Clears any earlier chain first, so only one tick loop runs at a time.
        stopProgressLoop();
        MainHandler.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Adds a fixed 100 per tick, not the time that actually passed.
                effectivePlayTime += 100;

                if (effectivePlayTime >= 3000 && !stayReported) {
                    DouYinManager.getInstance().onEffectivePlay();
                    stayReported = true;
                }

                reportTaskProgress();
                reportProgress();
                // The next tick is scheduled before the Vast check, so non-ad videos keep ticking
                // after the early return below.
                MainHandler.getInstance().postDelayed(this, 100);

                if (!videoEntity.isVastAd() || vastCallback == null) {

                    return;
                }

                // 播放进度改变触发video事件
                int duration = videoView.getDuration();
                int curTime = videoView.getCurrentPosition();

                // Each event needs curTime > 0, so a position still at zero fires nothing. Each
                // flag makes its event fire once per pass.
                if (curTime > 0 && !startFired) {
                    startFired = true;
                    if (videoEntity.isVastAd()) {
                        ((VastAd) videoEntity.getAdData()).setCurrentTime(curTime);
                    }
                    vastCallback.onStart();
                }

                // The thresholds use integer division: a duration of 10000 gives 2500, 5000 and
                // 7500 for the three quartiles.
                if (curTime > 0 && curTime >= duration / 4 && !firstQuartileFired) {
                    firstQuartileFired = true;
                    vastCallback.onFirstQuartile();
                }

                if (curTime > 0 && curTime >= duration / 2 && !midPointFired) {
                    midPointFired = true;
                    vastCallback.onMidpoint();
                }

                if (curTime > 0 && curTime >= duration * 3 / 4 && !thirdQuartileFired) {
                    thirdQuartileFired = true;
                    vastCallback.onThirdQuartile();
                }

            }
        }, 100);
    }

    // 停止进度跟踪循环
    private void stopProgressLoop() {
        // Passing null removes every pending callback and message on the shared MainHandler, not
        // only this loop's runnable.
        MainHandler.getInstance().removeCallbacksAndMessages(null);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.onInfoListener = infoListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.onErrorListener = errorListener;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        stopProgressLoop();
        if (vastCallback != null && videoEntity.isVastAd()) {
            // The full duration is written as the current time, so the finished pass is recorded
            // as watched to the end.
            int curTime = videoView.getDuration();
            VastAd vast = (VastAd) videoEntity.getAdData();
            vast.setVideoTime(curTime);
            vast.setCurrentTime(curTime);
            vast.setEndFlag(1);
            vastCallback.onComplete();
        }
        // The flags are cleared so the next pass sends start and the quartiles again;
        // resumePlayback then restarts the video.
        resetVastEvents();
        resumePlayback();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        stopProgressLoop();
        // The count is raised only when extra is 1 on an Activity context, and only from zero to
        // one.
        if (extra == 1 && (context instanceof Activity) && errorCount == 0) {

            errorCount++;

        }
        if (onErrorListener != null) {
            onErrorListener.onError(iMediaPlayer, what, extra);
        }
        if (vastCallback != null) {
            vastCallback.onEventCode29();
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // The loop stops while the player buffers, so stalled time is not added to
            // effectivePlayTime; it restarts when buffering ends.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                stopProgressLoop();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressLoop();
                break;
        }

        if (onInfoListener != null) {
            onInfoListener.onInfo(iMediaPlayer, what, extra);
        }

        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Starts the tick loop. onCreativeView is sent whenever a Vast callback is set, whether or
        // not the entity is an ad.
        startProgressLoop();
        if (vastCallback != null) {
            vastCallback.onCreativeView();
        }
    }

    // 保存视频播放进度
    public void reportVastProgress() {
        if (!videoEntity.isVastAd()) {
            return;
        }
        VastAd vast = (VastAd) videoEntity.getAdData();
        // The duration is read only while playing; otherwise the ad's own declared duration is
        // used.
        int duration = isPlaying() ? videoView.getDuration() : 0;
        if (duration != 0) {
            vast.setVideoTime(duration);
        } else {
            vast.setVideoTime(vast.getAdDuration());
        }

        // When not playing, the current time is stored as 0.
        int curTime = isPlaying() ? videoView.getCurrentPosition() : 0;
        vast.setCurrentTime(curTime);

        // 标识视频播放完毕
        if (vast.getTotalTime() == curTime) {
            vast.setEndFlag(1);
        } else {
            vast.setEndFlag(0);
        }

    }

    // 任务进度上报
    private void reportTaskProgress() {
        // 是否上报
        if (taskReported || !UserSession.isLoggedIn() || noTaskReport) {
            return;
        }

        // 是否完播
        int ratio = taskTracker.getCompleteRatio();
        List<DouYinVideoEntity.VideojsBean> videos = videoEntity.getVideojs();
        if (videos != null && videos.size() > 0) {
            long duration = videos.get(0).getDuration();
            long count = ratio > 0 ? duration * ratio / 100 : 0;
            if (effectivePlayTime >= count) {
                TaskReporter.getInstance().reportTask(AppContext.getContext(), "2", videoEntity.getVideoId());
                taskReported = true;
            }
        }
    }

    //播放监听
    interface VideoPlayListener {

        /**
         * Called by resumePlayback when loopTimes reaches 2.
         */
        void onLoop();//第二次播放的时候调用

        void onProgress(int progress);//进度回调
    }
}
