package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * An ad of the app config (splash, plate banner).
 */
public class AdBean implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
