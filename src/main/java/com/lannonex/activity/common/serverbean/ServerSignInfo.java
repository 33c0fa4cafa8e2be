/*
 * Describes a wrapper with code and msg whose data field holds another ServerSignInfo carrying the
 * sign-in values, so callers read the inner fields through data.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerSignInfo implements Serializable {

    public String code;
    public String msg;
    public ServerSignInfo data;
    public String keepSignDays;
    /**
     * Unlike the other fields this is a primitive boolean, so it defaults to false rather than
     * null when never set.
     */
    public boolean haveSignToday;
    public String todaySignReward;
    public String mbAmount;

    @Override
    public String toString() {
        // The nested data object is printed through its own toString, so the inner values appear
        // inside the outer text, and a null data prints as data=null.
        return "ServerSignInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", keepSignDays='" + keepSignDays + '\'' +
                ", haveSignToday=" + haveSignToday +
                ", todaySignReward='" + todaySignReward + '\'' +
                ", mbAmount='" + mbAmount + '\'' +
                '}';
    }
}
