/*
 * A serializable holder for a single logo image URL, so it can travel inside a serialized VastAd.
 */
package com.lannonex.activity.module.douyinvideo.ad.bean;

import java.io.Serializable;

/**
 * The logo image of an ad (ServerAds.logoimg).
 */
public class ADLogoImg implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
