/*
 * Wraps code and msg with a nested data of the same type whose accessUrl carries the address; the
 * outer object has its own accessUrl field, distinct from the nested one.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerVideoUrl implements Serializable {

    public String code;
    public String msg;
    public ServerVideoUrl data;
    public String accessUrl;

    @Override
    public String toString() {
        return "ServerVideoUrl{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", accessUrl='" + accessUrl + '\'' +
                '}';
    }
}
