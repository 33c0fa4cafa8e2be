/*
 * Models a paged list of notices. The outer object holds code, msg and paging fields, while each
 * entityList item of the same type carries noticeId, noticeType, noticeUid, title, content and
 * createTime. Paging here uses pageNum and startIndex, whereas the dynamic feed classes use
 * pageNo, so code shared between them cannot read one field name for both. toString recurses into
 * data and entityList.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerMessage implements Serializable {
    public String code;
    public String msg;
    public ServerMessage data;
    public String pageSize;
    public String pageNum;
    public String counts;
    public List<ServerMessage> entityList;
    public String noticeId;
    public String noticeType;
    public String noticeUid;
    public String title;
    public String content;
    public String createTime;
    public String totalCounts;
    public String startIndex;

    @Override
    public String toString() {
        return "ServerMessage{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", pageSize='" + pageSize + '\'' +
                ", pageNum='" + pageNum + '\'' +
                ", counts='" + counts + '\'' +
                ", entityList=" + entityList +
                ", noticeId='" + noticeId + '\'' +
                ", noticeType='" + noticeType + '\'' +
                ", noticeUid='" + noticeUid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", totalCounts='" + totalCounts + '\'' +
                ", startIndex='" + startIndex + '\'' +
                '}';
    }
}
