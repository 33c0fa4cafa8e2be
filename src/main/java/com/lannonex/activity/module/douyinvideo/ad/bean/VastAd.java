package com.lannonex.activity.module.douyinvideo.ad.bean;

import java.io.Serializable;

/**
 * 视频流（VAST）广告：推广应用的包名、下载地址，和点击时按下/抬起的坐标。
 */
public class VastAd implements Serializable {
    private String packagename;
    private String downloadurl;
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
}
