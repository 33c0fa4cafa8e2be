/*
 * Plain data holder for one body picture: where to load it from, its caption text and its pixel
 * size.
 */
package com.lannonex.activity.bean.mixture;

import java.io.Serializable;

/**
 * A picture of a post's body, with its caption.
 */
public class PicBean implements Serializable {

    private String url;
    private String picDesc;
    /**
     * width and height default to 0 until their setters run, so a picture whose size was never
     * supplied reports 0 by 0.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
