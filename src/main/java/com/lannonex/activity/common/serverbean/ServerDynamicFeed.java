/*
 * Acts both as a paged envelope (code, msg, data, pageSize, pageNo, counts, entityList) and as a
 * single feed post, because data and entityList use ServerDynamicFeed itself. Each post can carry
 * its comments as a list of ServerDynamicComment, so one response reaches from feed pages down to
 * comment trees. All scalar values, counts included, are strings that callers must parse before
 * doing arithmetic.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDynamicFeed implements Serializable {
    public String code;
    public String msg;
    public ServerDynamicFeed data;
    public String pageSize;
    public String pageNo;
    public String counts;
    public List<ServerDynamicFeed> entityList;
    public String rowkey;
    public String cts;
    public String rdts;
    public String type;
    public String feedid;
    public String platelv001id;
    public String platelv001name;
    public String platelv002id;
    public String platelv002name;
    public String content;
    public String updatetime;
    public String status;
    public String delflag;
    public String userid;
    public String username;
    public String upnum;
    public String replynum;
    public String readnum;
    /**
     * imgjs and the three imgmini*js fields are plain strings here, unlike ServerDouyinVideoList,
     * where imgjs is a typed List<ServerImgJs>. Any structure inside these strings has to be
     * decoded by the reader.
     */
    public String imgjs;
    public String imgminiajs;
    public String imgminibjs;
    public String imgminicjs;
    public String lastreplyuid;
    public String lastreplyname;
    public String lastreplytime;
    public String upFlag;
    public String topFlag;
    /**
     * Comments attached to this post. The list is null when never assigned, so readers must check
     * it before iterating.
     */
    public List<ServerDynamicComment> comments;

    /**
     * toString recurses through data, entityList and comments, so its output grows with page size
     * and comment depth. It returns only when no nested object refers back to an ancestor.
     */
    @Override
    public String toString() {
        return "ServerDynamicFeed{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", pageSize='" + pageSize + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", counts='" + counts + '\'' +
                ", entityList=" + entityList +
                ", rowkey='" + rowkey + '\'' +
                ", cts='" + cts + '\'' +
                ", rdts='" + rdts + '\'' +
                ", type='" + type + '\'' +
                ", feedid='" + feedid + '\'' +
                ", platelv001id='" + platelv001id + '\'' +
                ", platelv001name='" + platelv001name + '\'' +
                ", platelv002id='" + platelv002id + '\'' +
                ", platelv002name='" + platelv002name + '\'' +
                ", content='" + content + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", status='" + status + '\'' +
                ", delflag='" + delflag + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", upnum='" + upnum + '\'' +
                ", replynum='" + replynum + '\'' +
                ", readnum='" + readnum + '\'' +
                ", imgjs='" + imgjs + '\'' +
                ", imgminiajs='" + imgminiajs + '\'' +
                ", imgminibjs='" + imgminibjs + '\'' +
                ", imgminicjs='" + imgminicjs + '\'' +
                ", lastreplyuid='" + lastreplyuid + '\'' +
                ", lastreplyname='" + lastreplyname + '\'' +
                ", lastreplytime='" + lastreplytime + '\'' +
                ", upFlag='" + upFlag + '\'' +
                ", topFlag='" + topFlag + '\'' +
                ", comments=" + comments +
                '}';
    }
}
