/*
 * Three plain settings for the splash ad; all of them default to false or 0 until filled.
 */
package com.lannonex.activity.common.bean;

import java.io.Serializable;

/**
 * Splash ad settings: Baidu's ad or the app's own, and how many seconds it shows.
 */
public class AdsConfig implements Serializable {

    /**
     * baiduAd and ownAdEnabled are separate booleans, so both can be true at once; this class does
     * not choose between them.
     */
    private boolean baiduAd;
    private boolean ownAdEnabled;
    /**
     * A whole number of seconds; an unset config reports 0.
     */
    private int showSeconds;

    public boolean isBaiduAd() {
        return baiduAd;
    }

    public void setBaiduAd(boolean baiduAd) {
        this.baiduAd = baiduAd;
    }

    public boolean isOwnAdEnabled() {
        return ownAdEnabled;
    }

    public void setOwnAdEnabled(boolean ownAdEnabled) {
        this.ownAdEnabled = ownAdEnabled;
    }

    public int getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(int showSeconds) {
        this.showSeconds = showSeconds;
    }
}
