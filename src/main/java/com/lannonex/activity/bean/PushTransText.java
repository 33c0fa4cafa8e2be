/*
 * Serializable pass-through push payload (推送透传信息): message text, an integer push type and a long
 * source id. It has plain accessors and a fixed serialVersionUID.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * <P>
 * 说明：推送透传信息
 */

public class PushTransText implements Serializable {

    private static final long serialVersionUID = 6597108329721829238L;

    private String msg;
    private int pushType;
    private long sourceId;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }
}
