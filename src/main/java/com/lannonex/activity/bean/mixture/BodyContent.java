/*
 * Models one row of a mixed post's body for a multi-type list, with the row type computed from the
 * image flag.
 */
package com.lannonex.activity.bean.mixture;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 混合文正文的一段：文字，或一张图片（content 为图片地址，w/h 为宽高，未知时为 0）。
 * 行的类型：图片 1，文字 0。
 */
public class BodyContent implements MultiItemEntity, Serializable {

    private String content;
    private int w;
    private int h;
    /**
     * The only source of the row type; there is no separate type field.
     */
    private boolean image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    @Override
    public int getItemType() {
        // Setting image to true turns a row into an image row at once.
        return image ? 1 : 0;
    }
}
