/*
 * Full player with a danmaku overlay, separate portrait and landscape control rows, and handoff of
 * danmaku state when entering or leaving fullscreen. initViews wires the views and builds the
 * DanmakuContext. Playback callbacks (pause, resume, completion, seek complete) then drive the
 * danmaku view through the BaseVideo helpers. Going fullscreen, the new player copy receives the
 * current position and show flag and starts its own danmaku. Coming back, this player seeks its
 * danmaku to the fullscreen position, posts a sync task, and the fullscreen copy releases its
 * danmaku.
 */
package com.lannonex.activity.widget.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.widget.media.danmuku.DanmakuDisplayer;
import com.lannonex.activity.widget.media.danmuku.MyDanmakuView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class SampleVideo extends BaseVideo {

    private ImageView bottomStartView;
    private ImageView bottomStartLandView;
    private ImageView fullscreenLandView;
    private TextView addDanmuView;

    private LinearLayout danmuLayout;
    private LinearLayout danmuLandLayout;
    ImageView danmuControllerView;
    ImageView danmuControllerLandView;
    /**
     * Follows the toggle button and is copied between the normal and fullscreen players. It is
     * independent of BaseVideo.danmakuShown.
     */
    boolean danmakuShow=true;

    /**
     * -1 until set; startWindowFullscreen writes the playing position into the fullscreen copy's
     * field.
     */
    private long danmakuStartSeekPosition = -1;

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initViews();
    }

    private void initViews() {
        // The cast requires the layout's danmaku_view to be a MyDanmakuView.
        danmakuView = (MyDanmakuView) findViewById(R.id.danmaku_view);
        danmuControllerView = findViewById(R.id.iv_danmu_controller);
        bottomStartView = findViewById(R.id.bottom_start);
        danmuLandLayout = (LinearLayout) findViewById(R.id.ll_danmu_land);
        danmuLayout = (LinearLayout) findViewById(R.id.ll_danmu);
        bottomStartLandView = findViewById(R.id.bottom_start_land);
        fullscreenLandView = findViewById(R.id.fullscreen_land);
        danmuControllerLandView = findViewById(R.id.iv_danmu_controller_land);
        addDanmuView = findViewById(R.id.tv_danmu_add);
        // Runs after danmakuView is looked up, so the displayer and callback are given the actual
        // view.
        initDanmaku();
        danmuControllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates both the portrait and landscape icons so they always match. The flag
                // flips only after hide() or show() has run.
                if (danmakuShow) {
                    danmuControllerLandView.setImageResource(R.drawable.img_dan_close);
                    danmuControllerView.setImageResource(R.drawable.img_dan_close);
                    danmakuView.hide();
                } else {
                    danmakuView.show();
                    danmuControllerLandView.setImageResource(R.drawable.img_dan_open);
                    danmuControllerView.setImageResource(R.drawable.img_dan_open);
                }
                danmakuShow = !danmakuShow;
            }
        });
        bottomStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartButton.performClick();
            }
        });

        // Landscape buttons only forward clicks to their portrait counterparts, so each action's
        // logic exists once.
        bottomStartLandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartButton.performClick();
            }
        });

        fullscreenLandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFullscreenButton().performClick();
            }
        });

        danmuControllerLandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through the portrait toggle keeps danmakuShow and both icon sets updated
                // by a single handler.
                danmuControllerView.performClick();
            }
        });

    }

    public void initDanmaku() {
        // Both maps are keyed by danmaku type. Only key 1 gets a line limit, while keys 1 and 5
        // both get overlap prevention.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 10); // 滚动弹幕最大显示10行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        DanmakuDisplayer danmakuDisplayer = new DanmakuDisplayer(danmakuView);
        danmakuContext = DanmakuContext.create();
        // Each setter returns the same context, so the chain configures one object. Duplicate
        // merging is off, scroll speed and text size are scaled by 1.2, and SpannedCacheStuffer is
        // paired with the displayer.
        danmakuContext.setDanmakuStyle(2, new float[]{3.0f})
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), danmakuDisplayer)
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        // The context above is built even when the view is null; only the callback and drawing
        // cache need the view.
        if (danmakuView != null) {
            // The callback is given this player instance.
            danmakuView.setCallback(new DanmakuCallback(SampleVideo.this));
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Seeks the danmaku of source, not this. It runs only when a media player exists, playback has
     * started, and source's isPrepared() is true.
     */
    public void seekDanmaku(SampleVideo source, long newPosition){
        // mHadPlay comes from the parent player and is true once playback has begun.
        if (GSYVideoManager.instance().getMediaPlayer() != null && mHadPlay
                && source.getDanmakuView() != null && source.getDanmakuView().isPrepared()){
            source.getDanmakuView().seekTo(newPosition);
        }
    }

    final void postDanmakuSync(){
        // View.post queues the task on the UI thread, so the sync runs after the current call
        // returns rather than inside it.
        post(new DanmakuSyncTask(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    public long getDanmakuStartSeekPosition() {
        return danmakuStartSeekPosition;
    }

    public void setDanmakuStartSeekPosition(long danmakuStartSeekPosition) {
        this.danmakuStartSeekPosition = danmakuStartSeekPosition;
    }

    public void setDanmaKuShow(boolean isDanmaKuShow) {
        danmakuShow = isDanmaKuShow;
    }

    public boolean getDanmaKuShow() {
        return danmakuShow;
    }

    /****************************************
     * 生命周期相关控制-弹幕控制
     *****************************************/

    @Override
    public void onVideoPause() {
        // The parent pauses the video first; pauseDanmaku then does nothing unless the danmaku
        // view is prepared.
        super.onVideoPause();
        pauseDanmaku();
    }

    @Override
    public void onVideoResume() {
        // resumeDanmaku acts only if the danmaku was prepared and is paused.
        super.onVideoResume();
        resumeDanmaku();
    }

    @Override
    public void onCompletion() {
        // Completion releases the danmaku view and clears danmakuShown through stopDanmaku.
        stopDanmaku();
    }


    /****************************************
     * 全屏/小屏相关处理
     *****************************************/

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the fullscreen copy is a SampleVideo; the null check below skips
        // danmaku setup when none is returned.
        SampleVideo sampleVideo = (SampleVideo)
                super.startWindowFullscreen(context, actionBar, statusBar);

        if (sampleVideo != null) {
            // For example, if this player is at 42000 ms, the copy records 42000, inherits the
            // show flag, and then prepares its own danmaku.
            sampleVideo.setDanmakuStartSeekPosition(getCurrentPositionWhenPlaying());
            sampleVideo.setDanmaKuShow(getDanmaKuShow());
            sampleVideo.startDanmaku();
        }
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // gsyVideoPlayer is the fullscreen copy being closed.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            // Copies the flag back so the toggle state survives leaving fullscreen.
            setDanmaKuShow(sampleVideo.getDanmaKuShow());
            // The handoff runs only if the copy's danmaku was prepared; otherwise this player's
            // danmaku is left unchanged.
            if (sampleVideo.getDanmakuView() != null && sampleVideo.getDanmakuView().isPrepared()) {
                // Seeks this player's danmaku to the fullscreen position, posts a sync, then stops
                // the fullscreen copy's danmaku.
                seekDanmaku(this, sampleVideo.getCurrentPositionWhenPlaying());
                postDanmakuSync();
                sampleVideo.stopDanmaku();
            }
        }
    }

    /****************************************
     * UI显示相关
     *****************************************/
    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        // Same mapping as the base layout, but the landscape start button is updated too, so both
        // rows always match.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            bottomStartLandView.setImageResource(R.drawable.icon_video_pause_small);
            bottomStartView.setImageResource(R.drawable.icon_video_pause_small);
            imageView.setImageResource(R.drawable.video_click_pause_selector);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            bottomStartLandView.setImageResource(R.drawable.icon_video_play_small);
            bottomStartView.setImageResource(R.drawable.icon_video_play_small);
            imageView.setImageResource(R.drawable.video_click_play_selector);
        } else {
            bottomStartLandView.setImageResource(R.drawable.icon_video_play_small);
            bottomStartView.setImageResource(R.drawable.icon_video_play_small);
            imageView.setImageResource(R.drawable.video_click_play_selector);
        }
    }

    @Override
    public void hideFullscreenButton() {
        super.hideFullscreenButton();
        // Hiding the fullscreen button swaps the portrait danmaku row for the landscape one and
        // hides the portrait start button; showFullscreenButton reverses all three.
        danmuLayout.setVisibility(View.GONE);
        danmuLandLayout.setVisibility(View.VISIBLE);
        bottomStartView.setVisibility(View.GONE);
    }

    @Override
    public void showFullscreenButton() {
        super.showFullscreenButton();
        danmuLayout.setVisibility(View.VISIBLE);
        danmuLandLayout.setVisibility(View.GONE);
        bottomStartView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        LogUtils.log("onSeekComplete："+getCurrentPositionWhenPlaying());
        // Clamps at zero: a position of -1 seeks the danmaku to 0, while 5000 seeks it to 5000.
        // The position is read again in each branch.
        if(getCurrentPositionWhenPlaying()<=0){
            getDanmakuView().seekTo(Long.valueOf(0L));
        }else {
            getDanmakuView().seekTo(Long.valueOf(getCurrentPositionWhenPlaying()));
        }
    }

    @Override
    public View getAddDanmuView() {
        // Replaces BaseVideo's null with the tv_danmu_add view.
        return addDanmuView;
    }


}
