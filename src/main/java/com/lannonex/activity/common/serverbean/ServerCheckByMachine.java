/*
 * Carries the reply of a check endpoint, with code and msg at the outer level and needCheck,
 * reason, keywordType, step and forbidden inside data; all of these are strings and stay null when
 * absent.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

/**
 * 和机审相关的接口
 */

public class ServerCheckByMachine implements Serializable {
    public String code;
    public String msg;
    public ServerCheckByMachine data;
    public String needCheck; //是否需要机审
    public String reason;
    public String keywordType;
    public String step;
    public String forbidden;

    @Override
    public String toString() {
        return "ServerCheckByMachine{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", needCheck='" + needCheck + '\'' +
                ", reason='" + reason + '\'' +
                ", keywordType='" + keywordType + '\'' +
                ", step='" + step + '\'' +
                ", forbidden='" + forbidden + '\'' +
                '}';
    }
}
