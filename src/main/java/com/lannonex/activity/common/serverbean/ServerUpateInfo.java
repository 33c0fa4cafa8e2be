/*
 * Describes a wrapper with msg, code and status whose result field holds another ServerUpateInfo
 * carrying the update values, all kept as Strings.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerUpateInfo implements Serializable {
    public String msg;
    public String code;
    public String status;
    public ServerUpateInfo result;
    public String versionCode;
    public String channelCode;
    public String upgreadeInfo;
    public String url;
    public String fileSize;
    /**
     * isForce is text, not a boolean, so a check on it is a string comparison, and it is null when
     * never set.
     */
    public String isForce;
    public String upgreadeTitle;
    /**
     * md5 and fileSize are kept as given; nothing in this class checks them against a file.
     */
    public String md5;

    @Override
    public String toString() {
        return "ServerUpateInfo{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", result=" + result +
                ", versionCode='" + versionCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", upgreadeInfo='" + upgreadeInfo + '\'' +
                ", url='" + url + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isForce='" + isForce + '\'' +
                ", upgreadeTitle='" + upgreadeTitle + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
