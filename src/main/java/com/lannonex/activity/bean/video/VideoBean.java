package com.lannonex.activity.bean.video;

import java.io.Serializable;

/**
 * A video row; span / godSpan tell whether its text and its top comment are expanded.
 */
public class VideoBean implements Serializable {

    private String id;
    private boolean span;
    private boolean godSpan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSpan() {
        return span;
    }

    public void setSpan(boolean span) {
        this.span = span;
    }

    public boolean isGodSpan() {
        return godSpan;
    }

    public void setGodSpan(boolean godSpan) {
        this.godSpan = godSpan;
    }
}
