/*
 * Plays one looping video in a SampleVideo player and keeps a timed-comment overlay in step with
 * it. initUi sets up the player, its fullscreen button and an OrientationUtils instance, then
 * loadDanmu fetches comment XML and passes it through DanmakuParseFunction to DanmakuSubscriber.
 * initListener links player callbacks to the overlay: resume and stop clicks resume and pause it,
 * and a touch seek moves it. onBackPressed and the fullscreen button share orientationUtils, and
 * onDestroy tears down requests, overlay, callback and player in that order.
 */
package com.lannonex.activity.module;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.media.SampleListener;
import com.lannonex.activity.widget.media.video.SampleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import master.flame.danmaku.danmaku.loader.a_2;

public class PlayActivity extends BaseActivity {

    @Bind(R.id.video_player)
    SampleVideo videoPlayer;
    @Bind(R.id.rl_like)
    RelativeLayout rl_like;
    @Bind(R.id.tv_danmu_content)
    TextView tv_danmu_content;
    io.reactivex.disposables.Disposable disposable;
    /**
     * Created in initUi, and dereferenced by onBackPressed and the fullscreen click, so neither of
     * those may run before initUi.
     */
    OrientationUtils orientationUtils;

    /**
     * 弹幕加载
     */
    a_2 danmakuParser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    public void initToolbar() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rl_like.setTag(0);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    public void initListener() {
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
            }


            @Override
            public void onClickResume(String url, Object... objects) {
                videoPlayer.resumeDanmaku();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                videoPlayer.pauseDanmaku();
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                super.onTouchScreenSeekPosition(url, objects);
                // Clamps the overlay seek at zero. A player position of -1 or 0 seeks the overlay
                // to 0, while 5000 seeks it to 5000, so both stay aligned after a touch seek.
                if (videoPlayer.getCurrentPositionWhenPlaying() <= 0) {
                    videoPlayer.getDanmakuView().seekTo(Long.valueOf(0));
                } else {
                    videoPlayer.getDanmakuView().seekTo(Long.valueOf(videoPlayer.getCurrentPositionWhenPlaying()));
                }
            }
        });
        videoPlayer.getDanmakuView().setOnDanmakuClickListener(new DanmakuClickListener(this));
    }

    @Override
    public void initUi() {
        videoPlayer.setShrinkImageRes(R.drawable.video_fullscreen_exit);
        videoPlayer.setEnlargeImageRes(R.drawable.video_fullscreen_enter);

        String source1 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f30.mp4";
        videoPlayer.setUp(source1, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getTitleTextView().setText("测试视频");
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setLooping(true);
        //设置方向旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation is switched off here; the fullscreen button and onBackPressed turn the screen
        // only by calling resolveByClick directly.
        orientationUtils.setEnable(false);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                // After the toggle, the button is hidden when the screen type reads 0 and shown
                // otherwise; onBackPressed shows it again before toggling back.
                if (orientationUtils.getScreenType() == 0) videoPlayer.hideFullscreenButton();
                else videoPlayer.showFullscreenButton();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        loadDanmu();
    }

    void loadDanmu() {
        // DanmakuParseFunction converts the response inside map, upstream of the composed
        // RxSchedulers transformer; subscribeWith returns the DanmakuSubscriber, which goes to
        // addDisposable.
        addDisposable(ApiClient.getApi().getDanmaku("http://comment.bilibili.com/8729348.xml")
                .map(new DanmakuParseFunction(this))
                .compose(RxSchedulers.<a_2>applySchedulers())
                .subscribeWith(new DanmakuSubscriber(this, false)));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity is paused; this file has no matching resume.
        videoPlayer.onVideoPause();
    }


    @Override
    protected void onDestroy() {
        // Order matters here. Pending requests are cut first, then the overlay is stopped and the
        // callback cleared while videoPlayer is still set, and only then is the field nulled,
        // since each of those calls dereferences it.
        disposeRequests();
        videoPlayer.stopDanmaku();
        videoPlayer.setStandardVideoAllCallBack(null);
        videoPlayer=null;
        super.onDestroy();
        // Releases every player the library holds after the activity's own teardown, then detaches
        // the orientation listener only if initUi created one.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    final void disposeRequests() {
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Screen type 0 restores the fullscreen button and toggles the orientation back instead of
     * leaving; any other type finishes through the normal back handling.
     */
    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.showFullscreenButton();
            orientationUtils.resolveByClick();
        } else {
            super.onBackPressed();
        }
    }


}
