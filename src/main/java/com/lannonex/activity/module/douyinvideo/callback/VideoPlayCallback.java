/*
 * PlayRecordCallback implements this interface, and its getPosition also advances a counter, so
 * every call there numbers a new play.
 */
package com.lannonex.activity.module.douyinvideo.callback;

import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;

/**
 * What a short video page asks its list while it plays: the place of the play in this visit,
 * whether plays are recorded, and where a play too short to count goes.
 */
public interface VideoPlayCallback {

    int getPosition();

    boolean isRecordEnabled();

    void saveShortPlay(DouYinVideoEntity entity, long playTime);
}
