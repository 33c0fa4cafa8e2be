/*
 * Describes one image by its URL and pixel size.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * An image of a post or comment: its URL and pixel size (0 when unknown).
 */
public class ImageBean implements Serializable {

    private String url;
    /**
     * Check width and height for 0 before computing an aspect ratio, since dividing ints by a zero
     * size throws.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
