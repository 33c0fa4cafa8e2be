/*
 * Unread message counts for one user split by kind (@-related, replies, system notices and @-me),
 * with a uid and two more long fields. It only stores values; no total is computed here. The
 * counts are ints and read 0 until set.
 */
package com.lannonex.model;

import java.io.Serializable;

public class UserMsgCount implements Serializable {

    /**
     * A long here, while UserInfo and UserMop use int; assigning from those widens without loss,
     * but the reverse needs a cast.
     */
    private long uid;

    /**
     * This and the other count fields are stored as given; a negative value is not rejected.
     */
    private int latestCall; //@相关信息数量

    private int latestReply;//评论信息数量

    private int latestSysNotice; //系统通知信息数量

    /**
     * Counted separately from latestCall; nothing here adds the two or checks one against the
     * other.
     */
    private int latestAtMe; //@我的信息数量

    private long pk;

    private long shardId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLatestCall() {
        return latestCall;
    }

    public void setLatestCall(int latestCall) {
        this.latestCall = latestCall;
    }

    public int getLatestReply() {
        return latestReply;
    }

    public void setLatestReply(int latestReply) {
        this.latestReply = latestReply;
    }

    public int getLatestSysNotice() {
        return latestSysNotice;
    }

    public void setLatestSysNotice(int latestSysNotice) {
        this.latestSysNotice = latestSysNotice;
    }

    public int getLatestAtMe() {
        return latestAtMe;
    }

    public void setLatestAtMe(int latestAtMe) {
        this.latestAtMe = latestAtMe;
    }

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public long getShardId() {
        return shardId;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setShardId(long shardId) {
        this.shardId = shardId;
    }
}
