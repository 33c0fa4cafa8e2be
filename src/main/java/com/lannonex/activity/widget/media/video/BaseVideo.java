/*
 * Extends the GSY standard player with a danmaku overlay and an optional gesture detector on the
 * surface container. Subclasses assign danmakuView and danmakuContext, and the parser comes from
 * setmParser. The start, pause, resume and stop helpers then check the view's prepared or paused
 * state before calling it. Touches on the surface go to the detector first and are then always
 * passed to the parent handler.
 */
package com.lannonex.activity.widget.media.video;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lannonex.activity.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BaseVideo extends StandardGSYVideoPlayer {
    /**
     * BaseVideo never assigns this; SampleVideo does in initViews. Every danmaku helper checks it
     * for null first, so a subclass without a danmaku view gets no-ops.
     */
    protected IDanmakuView danmakuView;
    protected BaseDanmakuParser parser;
    protected DanmakuContext danmakuContext;
    /**
     * Set true by startDanmaku and false by stopDanmaku. It is separate from SampleVideo's
     * danmakuShow, which follows the toggle button.
     */
    public boolean danmakuShown = true;
    /**
     * Stays null until setOnGestureListener runs, and onTouch skips it while null.
     */
    GestureDetectorCompat gestureDetector;

    public BaseVideo(Context context) {
        super(context);
    }

    public BaseVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 设置滑动手势监听
     *
     * @param onGestureListener 滑动监听
     */
    public void setOnGestureListener(GestureDetector.SimpleOnGestureListener onGestureListener) {
        // Each call replaces any earlier detector; mContext is the parent player's context.
        gestureDetector = new GestureDetectorCompat(mContext, onGestureListener);
    }
    /**
     * 滑动调整
     *
     * @param v 控件
     * @param event 事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the surface container reach the detector; touches on other views go
        // straight to the parent.
        if (v.getId() == com.lannonex.activity.R.id.surface_container && gestureDetector!=null) {
            gestureDetector.onTouchEvent(event);
        }
        // The detector's return value is ignored, so the parent's handler alone decides whether
        // the event is consumed.
        return super.onTouch(v, event);
    }

    public void hideFullscreenButton() {
        getFullscreenButton().setVisibility(GONE);
    }

    public void showFullscreenButton() {
        getFullscreenButton().setVisibility(VISIBLE);
    }

    /**
     * Call this before startDanmaku, because prepare reads the parser from this field at that
     * moment.
     */
    public void setmParser(BaseDanmakuParser parser) {
        this.parser = parser;
    }

    public BaseDanmakuParser getParser() {
        return parser;
    }

    public void startDanmaku() {
        // Prepares only while isPrepared() is false, so repeated calls do not prepare twice.
        if (getDanmakuView() != null
                && !getDanmakuView().isPrepared()) {
            danmakuShown = true;
            getDanmakuView().prepare(getParser(), getDanmakuContext());
        }
    }

    public void pauseDanmaku() {
        // Before prepare has run, this does nothing.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // Resumes only when both isPrepared() and isPaused() are true.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void stopDanmaku() {
        // danmakuShown is cleared and the view released whether or not it was prepared.
        if (getDanmakuView() != null) {
            danmakuShown = false;
            getDanmakuView().release();
        }
    }

    public IDanmakuView getDanmakuView() {
        return danmakuView;
    }

    public DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    /**
     * Returns null here, and SampleVideo overrides it, so callers must handle null.
     */
    public View getAddDanmuView(){
        return null;
    }

    public View getBottomLayout() {
        return mBottomContainer;
    }
}
