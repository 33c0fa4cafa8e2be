/*
 * Carries a post's counters inside a code, msg and data envelope of the same type: reply, read,
 * praise, recommend and favorite counts, sex and level fields, a favorite string, and a nested
 * ServerPostStatus in numMap. Many fields match ServerPostDetail by name, but the two classes
 * share no supertype, so moving values between them means copying field by field.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerPostOtherInfo implements Serializable {

    public String code;
    public String msg;
    public ServerPostOtherInfo data;
    public String rowkey;
    public String articletp;
    public String articleid;
    public String replynum;
    public String readnum;
    public String praisenum;
    public String recommendnum;
    public String favoritenum;
    public String userid;
    public String sex;
    public String level;
    public String levelDesc;
    public ServerPostStatus numMap;
    public String favorite;

    /**
     * toString wraps numMap's nested output in single quotes, unlike ServerPostDetail, and
     * recurses into data.
     */
    @Override
    public String toString() {
        return "ServerPostOtherInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", rowkey='" + rowkey + '\'' +
                ", articletp='" + articletp + '\'' +
                ", articleid='" + articleid + '\'' +
                ", replynum='" + replynum + '\'' +
                ", readnum='" + readnum + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", recommendnum='" + recommendnum + '\'' +
                ", favoritenum='" + favoritenum + '\'' +
                ", userid='" + userid + '\'' +
                ", sex='" + sex + '\'' +
                ", level='" + level + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", numMap='" + numMap + '\'' +
                ", favorite='" + favorite + '\'' +
                '}';
    }
}
