/*
 * One class serves both as a paged response envelope (code, msg, data, pageSize, pageNo, counts,
 * totalCounts, entityList) and as a single comment record, because data, entityList, atComment and
 * replyList all use this same type. A reply thread is therefore a tree of ServerDynamicComment
 * objects. The envelope fields stay null on items, and the item fields stay null on the envelope,
 * unless something sets them. Every value is a public string with no validation.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerDynamicComment implements Serializable {
    public String code;
    public String msg;
    public ServerDynamicComment data;
    public String pageSize;
    public String pageNo;
    public String counts;
    public String totalCounts;
    public List<ServerDynamicComment> entityList;
    public String rowkey;
    public String feedid;
    public String cts;
    public String rdts;
    public String commentid;
    public String source;
    public String platform;
    public String type;
    public String userid;
    public String username;
    public String userpic;
    public String status;
    public String content;
    public String updatetime;
    public String pid;
    public String replynum;
    public String praisenum;
    public String atid;
    public String topflag;
    public String upFlag;
    /**
     * atComment holds one referenced comment and replyList holds replies. Both use this same type,
     * so nesting can go to any depth.
     */
    public ServerDynamicComment atComment;
    public List<ServerDynamicComment> replyList;
    /**
     * toString walks data, entityList, atComment and replyList recursively, so the object graph
     * must be acyclic for it to return. atComment's nested output is wrapped in single quotes,
     * unlike the other nested fields.
     */
    @Override
    public String toString() {
        return "ServerDynamicComment{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", pageSize='" + pageSize + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", counts='" + counts + '\'' +
                ", totalCounts='" + totalCounts + '\'' +
                ", entityList=" + entityList +
                ", rowkey='" + rowkey + '\'' +
                ", feedid='" + feedid + '\'' +
                ", cts='" + cts + '\'' +
                ", rdts='" + rdts + '\'' +
                ", commentid='" + commentid + '\'' +
                ", source='" + source + '\'' +
                ", platform='" + platform + '\'' +
                ", type='" + type + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", status='" + status + '\'' +
                ", content='" + content + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", pid='" + pid + '\'' +
                ", replynum='" + replynum + '\'' +
                ", praisenum='" + praisenum + '\'' +
                ", atid='" + atid + '\'' +
                ", topflag='" + topflag + '\'' +
                ", upFlag='" + upFlag + '\'' +
                ", atComment='" + atComment + '\'' +
                ", replyList=" + replyList +
                '}';
    }
}
