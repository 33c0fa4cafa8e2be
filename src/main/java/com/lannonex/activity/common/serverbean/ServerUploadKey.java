/*
 * Wraps code and msg with a nested data of the same type that carries a key id, token, secret and
 * expiry values, all as Strings.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerUploadKey implements Serializable {

    public String msg;
    public String code;
    public ServerUploadKey data;
    public String accessKeyId;
    public String securityToken;
    public String accessKeySecret;
    /**
     * expire and expireStr are two independent fields; this class neither derives one from the
     * other nor checks whether the key has expired.
     */
    public String expire;
    public String expireStr;

    @Override
    public String toString() {
        return "ServerUploadKey{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", expire='" + expire + '\'' +
                ", expireStr='" + expireStr + '\'' +
                '}';
    }
}
