/*
 * Full-screen short-video page that reads a start index and a serialized video list from the
 * launching intent and hands both to a DouyinVideoFragment placed in the content container. The
 * close button and the back key share one exit path, which the fragment can block while lazy
 * loading is on. While the page is in the foreground, a 10-second interval sends a page-stay
 * report with an empty duration. On pause, the seconds since the last report are sent and the
 * interval is stopped. pageStartTime is shared by every report and reset by each one, so the pause
 * report only covers the time since the last tick.
 */
package com.lannonex.activity.module.douyinvideo.view.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lannonex.activity.MopApplication;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.fragment.DouyinVideoFragment;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：抖音短视频播放页面
 */

public class DouyinVideoActivity extends BaseActivity {
    /**
     * Position the fragment starts playing from; stays 0 when the intent has no "play_index"
     * extra.
     */
    private int             playIndex  = 0;
    /**
     * Replaced in initData by the intent's list; if that extra is absent, getSerializableExtra
     * returns null and null is what the fragment receives.
     */
    private ArrayList<DouYinVideoEntity> videoList = new ArrayList<>();

    /**
     * Null until showVideoFragment runs, which is why onBackPressed checks it before use.
     */
    private DouyinVideoFragment videoFragment;
    private ImageView           closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.mop_activity_douyin_video;
    }

    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        // An ARGB value with zero alpha gives a fully transparent tint, so with the translucent
        // status setting the content draws under the status bar.
        BarUtils.setStatusBarTint(this, 0x00000000, null, false);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        playIndex = getIntent().getIntExtra("play_index", 0);
        videoList = (ArrayList<DouYinVideoEntity>) getIntent().getSerializableExtra("douyin_video_list");
        // Writes true under "is_should_restart_play" before the fragment is created.
        AppUtils.PreferenceUtils.putBoolean(this, "is_should_restart_play", true);
        // Must come after both extras are read, because the fragment is given the playIndex and
        // videoList values as they stand at this point.
        showVideoFragment();
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the close button obey the same lazy-load
                // guard and video stop as the back key.
                onBackPressed();
            }
        });
    }

    @SuppressLint("NewApi")
    public void showVideoFragment() {
        FragmentManager       fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction    = fragmentManager.beginTransaction();
        // Transition 0 means no transition animation when the fragment is shown.
        transaction.setTransition(0);
        videoFragment = new DouyinVideoFragment();
        videoFragment.setStartPosition(playIndex);
        videoFragment.setVideoEntities(videoList);
        videoFragment.setRefreshDisabled(true);
        // replace removes whatever fragment is in fl_content, so calling this again swaps in a
        // fresh fragment rather than stacking a second one.
        transaction.replace(R.id.fl_content, videoFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports lazy loading enabled, back is swallowed completely: the video
        // keeps playing and the activity stays open.
        if (videoFragment != null && videoFragment.isLazyLoadEnabled()) {
            return;
        }
        if (videoFragment != null)
            videoFragment.stopCurrentVideo();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MopApplication.setAdTestMode(true);
        // startTimer only subscribes when timerDisposable is null, and onPause nulls it, so each
        // resume runs exactly one interval.
        startTimer();
        DouYinManager.getInstance().report(1002);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs before stopTimer with isComplete true, so the elapsed seconds since the last tick
        // are reported and the clock is reset.
        reportPageStay(true);
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private io.reactivex.disposables.Disposable timerDisposable;
    private long pageStartTime = System.currentTimeMillis();

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public void startTimer() {
        try {
            if (timerDisposable == null) {
                // Zero initial delay means tick 0 fires at once, which reports and resets
                // pageStartTime on every resume; later ticks follow every 10 seconds.
                timerDisposable = Observable.interval(0L, 10L, TimeUnit.SECONDS)
                                          .compose(RxSchedulers.io())
                                          .subscribeWith(
                                                  new BaseSubscriber() {
                                                      @Override
                                                      public void onNext(Object value) {
                                                          onTick((Long) value);
                                                      }

                                                      public void onTick(Long tick) {
                                                          reportPageStay(false);
                                                      }
                                                  });
            }
        } catch (Exception e) {
            // If subscribing throws, the trace is printed and timerDisposable stays null, so the
            // next resume tries again.
            e.printStackTrace();
        }
    }

    /**
     * Only a complete report carries a duration. For example, 25,300 ms since the last reset gives
     * 25 through integer division. Tick reports send an empty string.
     */
    private void reportPageStay(boolean isComplete) {
        // 页面停留时长
        String duration = "";
        if (isComplete)
            duration = (System.currentTimeMillis() - pageStartTime) / 1000 + "";
        // Reset after the duration is computed, so the next report measures from this moment.
        pageStartTime = System.currentTimeMillis();
        StatisticsUtils.report("vediopage", "", duration);
    }
}
