/*
 * Holds a common reply with code, status and msg, with data kept as plain text rather than a
 * nested object, so a caller that needs structure must parse data itself.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

/**
 * 返回的公共参数
 */

public class ServerCodeMsg implements Serializable {
    public String code;
    public String status;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "ServerCodeMsg{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
