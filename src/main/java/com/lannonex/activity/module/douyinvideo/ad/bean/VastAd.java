/*
 * Serializable state of one VAST ad, in three parts. The first is what AdEventManager reports: the
 * package name, download URL and touch coordinates. The second is what a video page reads to show
 * the ad, and the third is what it records about the view and playback. The package name, download
 * URL and display fields have getters only, while the view and playback fields have setters only.
 * So within this class the display part is only read and the playback part is only written.
 */
package com.lannonex.activity.module.douyinvideo.ad.bean;

import java.io.Serializable;

/**
 * 视频流（VAST）广告：推广应用的包名、下载地址，和点击时按下/抬起的坐标。
 */
public class VastAd implements Serializable {
    /**
     * Sent by AdEventManager as the adId of every event.
     */
    private String packagename;
    private String downloadurl;
    /**
     * Touch coordinates of a tap. AdEventManager sends all four with every event, so they stay 0
     * until a click sets them.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public String getPackagename() {
        return packagename;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    // ---- video area: what a short video page shows of the ad and keeps of its play (view size, times, scene) ----
    private boolean imageAd;
    private boolean typeTwoAd;
    private ADLogoImg logoImg;
    private String showLabel;
    private String detailUrl;
    private String actionType;
    private int adDuration;
    private int totalTime;
    private boolean visibleToUser;
    private int viewWidth;
    private int viewHeight;
    private int endFlag;
    private int videoTime;
    private int currentTime;
    private int startTime;
    private int scene;
    private int playFirstFrame;

    public boolean isImageAd() {
        return imageAd;
    }

    public boolean isTypeTwoAd() {
        return typeTwoAd;
    }

    public ADLogoImg getLogoImg() {
        return logoImg;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setPlayFirstFrame(int playFirstFrame) {
        this.playFirstFrame = playFirstFrame;
    }
}
