/*
 * Models a comment-list reply in which one class serves every level. The outer instance carries
 * code, msg, the keys startkey and endkey, and totals. data and hotsdata list comments, and each
 * comment can hold at and reviews, which are further lists of the same class. All scalar values
 * are strings and default to null.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDouyinComment implements Serializable {

    public String isblack;
    public String totalding;
    public String keystat;
    public String startkey;
    /**
     * Null rather than empty when unset, so callers check it before iterating over it or taking
     * its size.
     */
    public List<ServerDouyinComment> data;
    public String aid;
    public String apptypeid;
    public List<ServerDouyinComment> at;
    public String auditflag;
    public String ck;
    public String content;
    public String cts;
    public String date;
    public String ding;
    public String idx;
    public String isRoboot;
    public String isaudit;
    public String isban;
    public String isreport;
    public String issyncart;
    public String news_type;
    public String quality;
    public String rev;
    /**
     * Nests the same class, so a reply can hold replies of its own, and toString recurses to
     * whatever depth is present.
     */
    public List<ServerDouyinComment> reviews;
    public String reviewto;
    public String rowkey;
    public String userid;
    public String username;
    public String userpic;
    public String endkey;
    public String code;
    public String totalrev;
    public String msg;
    public List<ServerDouyinComment> hotsdata;

    /**
     * Prints scalar fields inside single quotes and lists through their own toString; an unset
     * list prints as data=null without quotes.
     */
    @Override
    public String toString() {
        return "ServerDouyinComment{" +
                "isblack='" + isblack + '\'' +
                ", totalding='" + totalding + '\'' +
                ", keystat='" + keystat + '\'' +
                ", startkey='" + startkey + '\'' +
                ", data=" + data +
                ", aid='" + aid + '\'' +
                ", apptypeid='" + apptypeid + '\'' +
                ", at=" + at +
                ", auditflag='" + auditflag + '\'' +
                ", ck='" + ck + '\'' +
                ", content='" + content + '\'' +
                ", cts='" + cts + '\'' +
                ", date='" + date + '\'' +
                ", ding='" + ding + '\'' +
                ", idx='" + idx + '\'' +
                ", isRoboot='" + isRoboot + '\'' +
                ", isaudit='" + isaudit + '\'' +
                ", isban='" + isban + '\'' +
                ", isreport='" + isreport + '\'' +
                ", issyncart='" + issyncart + '\'' +
                ", news_type='" + news_type + '\'' +
                ", quality='" + quality + '\'' +
                ", rev='" + rev + '\'' +
                ", reviews=" + reviews +
                ", reviewto='" + reviewto + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", endkey='" + endkey + '\'' +
                ", code='" + code + '\'' +
                ", totalrev='" + totalrev + '\'' +
                ", msg='" + msg + '\'' +
                ", hotsdata=" + hotsdata +
                '}';
    }
}
