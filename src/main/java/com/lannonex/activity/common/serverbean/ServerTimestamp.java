/*
 * Holds six text fields, including time, timestamp and date as Strings rather than numbers or date
 * types, so any arithmetic or comparison needs parsing by the caller first.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerTimestamp implements Serializable {
    public String time;
    public String timestamp;
    public String code;
    public String date;
    public String welcome;
    public String msg;

    @Override
    public String toString() {
        return "ServerTimestamp{" +
                "time='" + time + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", code='" + code + '\'' +
                ", date='" + date + '\'' +
                ", welcome='" + welcome + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
