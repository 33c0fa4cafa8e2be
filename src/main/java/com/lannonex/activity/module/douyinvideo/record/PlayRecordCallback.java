/*
 * Implements VideoPlayCallback with a counter that numbers the plays of a visit and a tag naming
 * where the visit came from. getPosition increments before it returns, so after reset the first
 * play gets 1 and the second gets 2. Short plays are sent straight to the statistics as
 * entry:rowkey:playTime.
 */
package com.lannonex.activity.module.douyinvideo.record;

import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.callback.VideoPlayCallback;

import com.lannonex.activity.utils.StatisticsUtils;

/**
 * The play records of one visit to the short videos: the entry the visit came from, how many
 * videos were played (the position of the next play); plays under 3 s are counted apart.
 */
public class PlayRecordCallback implements VideoPlayCallback {

    private String entryInfo = "";
    private int position;

    public void reset() {
        // Only the counter is reset; entryInfo keeps its last value until it is set again.
        position = 0;
    }

    public void setEntryInfo(String entryInfo) {
        // A null entry is stored as empty, so the report never contains "null" for it.
        this.entryInfo = entryInfo == null ? "" : entryInfo;
    }

    @Override
    public int getPosition() {
        // Every call uses up a number, so asking twice for one play skips a number.
        return ++position;
    }

    @Override
    public boolean isRecordEnabled() {
        return true;
    }

    @Override
    public void saveShortPlay(DouYinVideoEntity entity, long playTime) {
        StatisticsUtils.report("xiaoshipin", "short_play", entryInfo + ":" + entity.getRowkey() + ":" + playTime);
    }
}
