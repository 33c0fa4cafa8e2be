/*
 * An immutable set of values for one ad request, fixed at construction.
 */
package com.lannonex.activity.module.douyinvideo.ad.bean;

/**
 * What an ad is asked for with: the position name, the slot type ("videoad"), the count, extra
 * data and the index.
 */
public class AdRequestParams {

    private final String position;
    private final String slotType;
    private final String count;
    private final Object extra;
    private final int index;

    /**
     * All five values are final, so each different request needs a new instance.
     */
    public AdRequestParams(String position, String slotType, String count, Object extra, int index) {
        this.position = position;
        this.slotType = slotType;
        this.count = count;
        this.extra = extra;
        this.index = index;
    }
}
