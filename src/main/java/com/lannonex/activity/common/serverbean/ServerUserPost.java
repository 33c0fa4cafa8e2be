/*
 * Holds one post or a page of posts: data nests another ServerUserPost, entityList holds a list of
 * them, and pageInfo carries paging data. Each entry uses the id, plate, title, reply, read and
 * author fields, all kept as Strings except the two lists and pageInfo. toString prints nested
 * objects and lists through their own toString methods.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerUserPost implements Serializable {
    public ServerUserPost data;
    /**
     * A list of the same type, so each element can itself hold data, entityList and pageInfo; this
     * class never creates the list, so it is null until assigned.
     */
    public List<ServerUserPost> entityList;
    public String rowKey;
    public String jsonUrl;
    public String productSource;
    public String subPlateId;
    public String subPlateName;
    public String subId;
    public String subjectId;
    public String title;
    public String kind;
    public String postTime;
    public String mainPlate;
    public String mainPlateName;
    public String replyId;
    /**
     * replyNum and replyCount are two separate fields, and nothing here keeps them equal.
     */
    public String replyNum;
    public String replyCount;
    public String replyContent;
    public String picNum;
    public String readNum;
    public String status;
    public String uid;
    public String userName;
    public String sex;
    public String level;
    public String levelDesc;
    /**
     * articleBean is a plain String here, not a nested object, and it is printed in quotes.
     */
    public String articleBean;
    /**
     * picNum is not derived from the size of this list; the two are set independently.
     */
    public List<String> picUrlList;
    public ServerPageInfo pageInfo;

    @Override
    public String toString() {
        // entityList and picUrlList print through the list's own toString, so a long page produces
        // a long line.
        return "ServerUserPost{" +
                "data=" + data +
                ", entityList=" + entityList +
                ", rowKey='" + rowKey + '\'' +
                ", jsonUrl='" + jsonUrl + '\'' +
                ", productSource='" + productSource + '\'' +
                ", subPlateId='" + subPlateId + '\'' +
                ", subPlateName='" + subPlateName + '\'' +
                ", subId='" + subId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", title='" + title + '\'' +
                ", kind='" + kind + '\'' +
                ", postTime='" + postTime + '\'' +
                ", mainPlate='" + mainPlate + '\'' +
                ", mainPlateName='" + mainPlateName + '\'' +
                ", replyId='" + replyId + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", replyCount='" + replyCount + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", picNum='" + picNum + '\'' +
                ", readNum='" + readNum + '\'' +
                ", status='" + status + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", sex='" + sex + '\'' +
                ", level='" + level + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", articleBean='" + articleBean + '\'' +
                ", picUrlList=" + picUrlList +
                ", pageInfo=" + pageInfo +
                '}';
    }
}
