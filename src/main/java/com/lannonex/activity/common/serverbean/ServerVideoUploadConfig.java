/*
 * Wraps code and msg with a nested data of the same type holding video upload settings: a tab
 * flag, a list of ServerVideoCate entries, and size and time limits kept as Strings.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerVideoUploadConfig implements Serializable {

    public String code;
    public String msg;
    public ServerVideoUploadConfig data;
    public boolean tabVideo;
    /**
     * Null until assigned, so callers handle both null and an empty list before reading
     * categories.
     */
    public List<ServerVideoCate> videoText;
    public String volumeMax;
    /**
     * fromTime and toTime are text, and nothing here checks that one comes before the other.
     */
    public String fromTime;
    public String toTime;

    @Override
    public String toString() {
        return "ServerVideoUploadConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", tabVideo=" + tabVideo +
                ", videoText=" + videoText +
                ", volumeMax='" + volumeMax + '\'' +
                ", fromTime='" + fromTime + '\'' +
                ", toTime='" + toTime + '\'' +
                '}';
    }
}
