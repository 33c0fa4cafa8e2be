/*
 * Models a user's video list. The outer object carries code, msg and pageInfo with its
 * ServerPageInfo paging data, while each entityList item of the same type describes one video with
 * ids, title, play time, URLs and counters. data can hold one more object of this type. Every
 * value is a public string, so counts such as readCount and videoSize need parsing before
 * arithmetic: Long.parseLong("2048") gives 2048, while a null field throws NumberFormatException.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerOtUserVideo implements Serializable {

    public String code;
    public String msg;
    public ServerOtUserVideo data;
    public List<ServerOtUserVideo> entityList;
    public String id;
    public String mainCategoryId;
    public String subCategoryId;
    public String title;
    public String summary;
    public String playTime;
    public String pageUrl;
    public String tag;
    public String status;
    public String videoSize;
    public String videoData;
    public String videoUrl;
    public String publishTime;
    public String rowkey;
    public String htmlName;
    public String readCount;
    public String praiseCount;
    public String recommendCount;
    public String favoriteCount;
    public String replyCount;
    public String userId;
    public String userName;
    /**
     * Paging details arrive as a separate ServerPageInfo object rather than as the flat pageSize
     * or pageNo fields used by the feed classes.
     */
    public ServerPageInfo pageInfo;

    /**
     * toString nests the output of data, entityList and pageInfo, so it ends only when no nested
     * object refers back to an ancestor.
     */
    @Override
    public String toString() {
        return "ServerOtUserVideo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", entityList=" + entityList +
                ", id='" + id + '\'' +
                ", mainCategoryId='" + mainCategoryId + '\'' +
                ", subCategoryId='" + subCategoryId + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", playTime='" + playTime + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", tag='" + tag + '\'' +
                ", status='" + status + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", videoData='" + videoData + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", htmlName='" + htmlName + '\'' +
                ", readCount='" + readCount + '\'' +
                ", praiseCount='" + praiseCount + '\'' +
                ", recommendCount='" + recommendCount + '\'' +
                ", favoriteCount='" + favoriteCount + '\'' +
                ", replyCount='" + replyCount + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", pageInfo=" + pageInfo +
                '}';
    }
}
