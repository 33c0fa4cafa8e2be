/*
 * Serializable record of a user's unread-message state: a uid, four latest values (call, reply,
 * system notice, @me), plus pk and shardId. Every field is a boxed Long, so any of them can be
 * null when the source leaves it out.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * <p>
 * 说明：用户未读消息
 */

public class UserMsgCount implements Serializable {

    private static final long serialVersionUID = 4487291922137388253L;

    private Long uid;

    /**
     * Unboxing a null Long into a long, for example in a comparison or in arithmetic, throws
     * NullPointerException. Callers must check these values for null before using them as numbers.
     */
    private Long latestCall;
    private Long latestReply;

    private Long latestSysNotice;

    private Long latestAtMe;

    private Long pk;

    private Long shardId;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getLatestCall() {
        return latestCall;
    }

    public void setLatestCall(Long latestCall) {
        this.latestCall = latestCall;
    }

    public Long getLatestReply() {
        return latestReply;
    }

    public void setLatestReply(Long latestReply) {
        this.latestReply = latestReply;
    }

    public Long getLatestSysNotice() {
        return latestSysNotice;
    }

    public void setLatestSysNotice(Long latestSysNotice) {
        this.latestSysNotice = latestSysNotice;
    }

    public Long getLatestAtMe() {
        return latestAtMe;
    }

    public void setLatestAtMe(Long latestAtMe) {
        this.latestAtMe = latestAtMe;
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getShardId() {
        return shardId;
    }

    public void setShardId(Long shardId) {
        this.shardId = shardId;
    }
}
