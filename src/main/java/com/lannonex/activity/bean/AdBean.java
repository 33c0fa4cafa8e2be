/*
 * Holds one ad's image and the page it opens; only the image can be set here.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * An ad of the app config (splash, plate banner).
 */
public class AdBean implements Serializable {

    /**
     * Null until set.
     */
    private String image;
    /** The page the ad opens. */
    private String url;

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
