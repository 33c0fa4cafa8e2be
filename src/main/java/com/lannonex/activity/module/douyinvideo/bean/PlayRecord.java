/*
 * Collects the values of one play through setters and renders them in toString as an
 * ampersand-joined query fragment. Only direction can be read back.
 */
package com.lannonex.activity.module.douyinvideo.bean;

import java.io.Serializable;

/**
 * One play of a short video as the statistics receive it: how long and how often it played, its
 * place in the visit, the swipe direction it came from, whether it was liked, and its flag ("0" a
 * play, "1" a play too short to count).
 */
public class PlayRecord implements Serializable {

    private long playTime;
    private int loopTimes;
    private int position;
    private String direction;
    /**
     * liked defaults to "0", so a record never marked as liked still writes liked=0 rather than
     * null.
     */
    private String liked = "0";
    private String flag;

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "time=" + playTime + "&loop=" + loopTimes + "&pos=" + position + "&dir=" + direction + "&liked=" + liked
                + "&flag=" + flag;
    }
}
