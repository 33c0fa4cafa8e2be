/*
 * Carries the config's ad list, which is null until set and may hold several ads.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * App config from the server.
 */
public class AppConfigInfo implements Serializable {

    private List<AdBean> ad;

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }
}
