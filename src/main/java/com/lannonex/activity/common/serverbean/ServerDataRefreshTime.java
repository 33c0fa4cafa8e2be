/*
 * Wraps a refresh-time reply, with code and msg at the outer level and refreshTime inside data,
 * stored as text that readers parse and that is null when absent.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerDataRefreshTime implements Serializable {
    public String code;
    public String msg;
    public ServerDataRefreshTime data;
    public String refreshTime;

    @Override
    public String toString() {
        return "ServerDataRefreshTime{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", refreshTime='" + refreshTime + '\'' +
                '}';
    }
}
