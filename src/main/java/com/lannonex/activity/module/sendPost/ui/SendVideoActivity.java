/*
 * A screen for picking a video to post, with a three-column grid of videos and a `VideoView`
 * preview above it. `initData` asks the bound presenter to load videos and settings. Public
 * getters expose the list, adapter and page, and `setEmptyState` switches between the grid and a
 * placeholder. Tapping a thumbnail selects and plays that video, and "next" checks its duration
 * and size against `AppConfig` limits before routing to the edit screen. The playback position is
 * saved in `onPause` and restored in `onResume`.
 */
package com.lannonex.activity.module.sendPost.ui;

import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.module.sendPost.adapter.VideoAdapter;
import com.lannonex.activity.module.sendPost.presenter.SendVideoPresenter;
import com.lannonex.activity.utils.ActivityRouter;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.config.AppConfig;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@PresenterBinding(value = SendVideoPresenter.class)
public class SendVideoActivity extends BaseActivity<SendVideoPresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, BaseQuickAdapter.RequestLoadMoreListener {
    private LinearLayout fl_close;
    private TextView tv_next;
    private FrameLayout fl_video;
    private VideoView video_view;
    private RecyclerView rlv_video;
    private ImageView video_Img;
    private TextView tv_empty;

    public VideoAdapter getAdapter() {
        return adapter;
    }

    private VideoAdapter adapter;
    private ImageView play;
    /**
     * The adapter is built on this same list instance, so changes to it show in the grid after a
     * notify; assigning a new list to the field would leave the adapter on the old one.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Starts as an empty `Video` rather than null, so the "next" check runs without a null
     * dereference and rejects it through the blank play-URL test.
     */
    private Video selectVideo = new Video();

    public int getPage() {
        return page;
    }

    private int page = 1;
    /**
     * Holds a playback position in milliseconds from `getCurrentPosition`, not a scroll offset; -1
     * means there is nothing to restore.
     */
    private int lastScrollPosition = -1;

    /**
     * Records the selection, sizes the preview to the video, then starts playback from its URL and
     * hides the play overlay.
     */
    public void playVideo(Video video, boolean z){
        selectVideo = video;

        resizeVideoView(video);

        video_view.setVideoPath(video.getPlayUrl());
        video_view.start();
        play.setVisibility(View.GONE);
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Fits the video into a box as wide as the screen minus 28dp and 300dp tall, keeping the
     * aspect ratio. With a 1080px screen at density 3, the box is 996x900. A 1920x1080 video has
     * ratio about 1.78, so its width at full height would be about 1600. That exceeds 996, so the
     * width becomes 996 and the height 560. A 720x1280 video gives a width of 506, which fits, so
     * it is 506x900. A zero or negative dimension keeps 996x900.
     */
    private void resizeVideoView(Video video){
        int video_Width = video.getWidth();
        int video_Height = video.getHeight();
        int screenWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28.0F);
        int defaultWidth = screenWidth;
        int defaultHeight = DensityUtils.dp2px(context, 300.0F);
        if(video_Width > 0 && video_Height > 0){
            float ratio = (float) video_Width / video_Height;
            int adjustedWidth = (int) (defaultHeight * ratio);
            if(adjustedWidth > screenWidth){
                defaultWidth = screenWidth;
                defaultHeight = (int) (defaultWidth / ratio);
            }else{
                defaultWidth = adjustedWidth;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defaultWidth,defaultHeight);
        video_view.setLayoutParams(layoutParams);
    }

    @Override protected int getLayoutId() {
        return R.layout.mop_activity_send_video;
    }

    @Override protected void initStatusBar() {
        BarUtils.setStatusBarTint(this, R.color.black);
    }

    @Override protected void initViews() {
        fl_close = (LinearLayout) findView(R.id.ll_close);
        tv_next  = (TextView) findView(R.id.tv_next);
        fl_video = (FrameLayout) findView(R.id.fl_video);
        video_view = (VideoView) findView(R.id.video_view);
        play       = (ImageView) findView(R.id.iv_play);
        rlv_video  = (RecyclerView) findView(R.id.rlv_video);
        video_Img  = (ImageView) findView(R.id.video_Img);
        tv_empty   = (TextView) findView(R.id.tv_empty);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rlv_video.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(videos);

        rlv_video.setAdapter(adapter);

        video_view.setOnCompletionListener(this);//监听视频资源播放结束事件
        video_view.setOnPreparedListener(this);

        // change video view background, to avoid white screen before playing video
        video_view.setBackgroundColor(0xff000000);
    }

    @Override protected void initData() {
        getPresenter().loadVideos();
        getPresenter().loadSettings();
    }

    @Override protected void initListeners() {
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                StatisticsUtils.onEvent("1300", "发布视频", "继续");
                // The checks run in order: selection, minimum length, maximum length, then file
                // size. The first failure shows a toast and stops. The length string is parsed as
                // a long with a default of 0, so a missing or unparsable length counts as 0.
                // Limits are in milliseconds and shown in seconds, e.g. 3000 shows as "3s".
                if(CollectionUtils.isEmpty(selectVideo) || StringUtils.isBlank(selectVideo.getPlayUrl())){
                    ToastUtils.show(context,"请选择视频~");
                }else{
                   long  minVideoDuration = AppConfig.getMinDuration();
                    if(NumberUtils.toLong(selectVideo.getVideoLength(),0l) < minVideoDuration){
                        ToastUtils.show(context,"上传视频时长不能小于" + minVideoDuration / 1000L + "s~");
                    }else{
                       long  maxVideoDuration = AppConfig.getMaxDuration();
                        if(NumberUtils.toLong(selectVideo.getVideoLength(),0l) > maxVideoDuration){
                            ToastUtils.show(context,"上传视频时长不能超过" + maxVideoDuration / 1000L + "s~");
                        }else{
                      // The size limit is divided by 1024 twice with integer division, so
                      // 104857600 shows as 100M, and 150000000 is truncated to 143M.
                      long enableMaxFileSize = AppConfig.getMaxSize();
                            if(selectVideo.getSize() > enableMaxFileSize){
                                ToastUtils.show(context,"上传视频大小不能超过"+enableMaxFileSize / 1024 / 1024 + "M~");
                            }else {
                                ActivityRouter.toEditVideo(context, selectVideo);
                            }
                        }
                    }
                }
            }
        });
        // `start` resumes from the current position, so this continues a paused video rather than
        // restarting it.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_view.start();
                play.setVisibility(View.GONE);
            }
        });

        // Tapping the preview only pauses; resuming is left to the play button shown here.
        fl_video.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(video_view.isPlaying()){
                    video_view.pause();
                    play.setVisibility(View.VISIBLE);
                }
            }
        });

        // Positions outside the list are ignored. Tapping the already selected video does nothing,
        // so it does not restart. Otherwise every flag is cleared so exactly one stays selected,
        // and the whole grid is refreshed to redraw the old and new selection.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_video_thumb:
                        if (position >= 0 && position < videos.size()) {
                            if (!videos.get(position).isSelected()) {
                                for (Video video : videos) {
                                    video.setSelected(false);
                                }
                                videos.get(position).setSelected(true);
                                playVideo(videos.get(position), true);
                                SendVideoActivity.this.adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override public void onLoadMoreRequested() {
    }

    /**
     * The position is saved whenever the view exists, even if playback was already paused. As a
     * result, `onResume` will seek there and start playing.
     */
    @Override public void onPause() {
        super.onPause();
        if(video_view !=null){
            lastScrollPosition = video_view.getCurrentPosition();
            video_view.pause();
            play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the field makes the null checks in the pause, resume and info callbacks skip any
     * callback that arrives after destruction.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        video_view = null;
    }

    @Override public void onResume() {
        super.onResume();
        // Playback resumes only when a position was saved. The position is then reset to -1, so
        // the same restore does not repeat on the next resume.
        if(video_view != null && lastScrollPosition >= 0){
            video_view.seekTo(lastScrollPosition);
            video_view.start();
            lastScrollPosition = -1;
            play.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the overlay at the end lets the user replay with the play button.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        play.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false leaves the error to `VideoView`'s own handling instead of consuming it here.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * An info listener is registered on each prepare. On the first rendered frame it clears the
     * opaque black background set in `initViews`, so the video becomes visible; it consumes only
     * that event.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                    if (video_view != null) {
                        video_view.setBackgroundColor(0x00000000);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True shows the placeholder image and text and hides the grid; false does the reverse.
     */
    public void setEmptyState(boolean isEmpty){
        video_Img.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tv_empty.setVisibility(isEmpty ?View.VISIBLE : View.GONE);
        rlv_video.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
