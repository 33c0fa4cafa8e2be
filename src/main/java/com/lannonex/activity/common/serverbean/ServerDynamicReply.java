/*
 * Models a paged list of replies. The outer object carries code, msg and paging counts. Each
 * entityList item of the same type carries one reply's content together with feedRowKey,
 * feedContent and parentCommentContent. data also uses this type, so the envelope can nest one
 * level deeper. toString prints all fields and recurses into data and entityList.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDynamicReply implements Serializable {
    public String code;
    public String msg;
    public ServerDynamicReply data;
    public String pageSize;
    public String pageNo;
    public String counts;
    public String totalCounts;
    public List<ServerDynamicReply> entityList;
    public String rowkey;
    public String cts;
    public String content;
    public String type;
    public String feedRowKey;
    public String feedContent;
    public String parentCommentContent;

    @Override
    public String toString() {
        return "ServerDynamicReply{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", pageSize='" + pageSize + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", counts='" + counts + '\'' +
                ", totalCounts='" + totalCounts + '\'' +
                ", entityList=" + entityList +
                ", rowkey='" + rowkey + '\'' +
                ", cts='" + cts + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", feedRowKey='" + feedRowKey + '\'' +
                ", feedContent='" + feedContent + '\'' +
                ", parentCommentContent='" + parentCommentContent + '\'' +
                '}';
    }
}
