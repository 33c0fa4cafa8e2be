/*
 * Models a follow-relation reply. data is a list of the same class, and each entry links a user
 * and a targetUser, each again an instance of this class with profile fields such as uid,
 * userName, fansCount and sex. All values are strings, so counts and flags like isMutual arrive as
 * text and are null when absent.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerAttentionUser implements Serializable {
    public String msg;
    public String code;
    /**
     * Unlike ServerActivityUi or ServerAttentionPost, where data is a single nested instance, data
     * here is a list.
     */
    public List<ServerAttentionUser> data;
    public ServerAttentionUser user;
    public ServerAttentionUser targetUser;
    public String targetUserName;
    public String isMutual;
    public String targetBigV;
    public String createTime;
    public String targetUid;
    /**
     * followCount, fansCount, subjectCount and replyCount are text; parse them before arithmetic
     * and treat null as absent.
     */
    public String followCount;
    public String followType; //点赞的类型（0：点赞，1：取消点赞）
    public String fansCount;
    public String subjectCount;
    public String replyCount;
    public String uid;
    public String userName;
    public String location;
    public String headVersion;
    public String sign;
    public String registerTime;
    public String allianceId;
    public String state;
    public String sex;
    public String integral;
    public String birthYear;

    /**
     * Recurses through data, user and targetUser, printing each nested instance with this same
     * method.
     */
    @Override
    public String toString() {
        return "ServerAttentionUser{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", user=" + user +
                ", targetUser=" + targetUser +
                ", targetUserName='" + targetUserName + '\'' +
                ", isMutual='" + isMutual + '\'' +
                ", targetBigV='" + targetBigV + '\'' +
                ", createTime='" + createTime + '\'' +
                ", targetUid='" + targetUid + '\'' +
                ", followCount='" + followCount + '\'' +
                ", followType='" + followType + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", subjectCount='" + subjectCount + '\'' +
                ", replyCount='" + replyCount + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", location='" + location + '\'' +
                ", headVersion='" + headVersion + '\'' +
                ", sign='" + sign + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", allianceId='" + allianceId + '\'' +
                ", state='" + state + '\'' +
                ", sex='" + sex + '\'' +
                ", integral='" + integral + '\'' +
                ", birthYear='" + birthYear + '\'' +
                '}';
    }
}
