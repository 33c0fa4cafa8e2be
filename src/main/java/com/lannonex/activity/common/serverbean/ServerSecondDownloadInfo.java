/*
 * Holds a status number, two link strings and a nested instance of the same class in data, so one
 * type describes both an outer wrapper and its payload.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerSecondDownloadInfo implements Serializable {

    /**
     * A primitive int defaults to 0, so an object whose ret was never set cannot be told apart
     * from one set to 0.
     */
    public int ret;
    public ServerSecondDownloadInfo data;
    public String dstlink;
    public String clickid;

    @Override
    public String toString() {
        return "ServerSecondDownloadInfo{" +
                "ret=" + ret +
                ", data=" + data +
                ", dstlink='" + dstlink + '\'' +
                ", clickid='" + clickid + '\'' +
                '}';
    }
}
