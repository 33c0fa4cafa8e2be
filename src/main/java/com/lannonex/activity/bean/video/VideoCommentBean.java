/*
 * Exposes getters only; cts is a primitive long, so a missing time reads as 0, while id is a Long
 * and can be null.
 */
package com.lannonex.activity.bean.video;

import java.io.Serializable;

/**
 * One comment of a video in the older video detail: its id (the page cursor), text, writer and time.
 */
public class VideoCommentBean implements Serializable {

    private Long id;
    private String body;
    private String userName;
    private long cts;

    public Long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getUserName() {
        return userName;
    }

    public long getCts() {
        return cts;
    }
}
