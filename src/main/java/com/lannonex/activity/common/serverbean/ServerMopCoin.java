/*
 * Holds a coin balance and task progress. mbAmount, moneyAmount and yesterdayMbAmount are strings,
 * while taskComplete and flag are primitive booleans that default to false, not null, when unset.
 * data nests one more object of this type, and toString recurses into it.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerMopCoin implements Serializable {
    public String code;
    public String msg;
    public ServerMopCoin data;
    public String userId;
    public String mbAmount;
    public String moneyAmount;
    public String yesterdayMbAmount;
    public boolean taskComplete;
    public String taskMsg;
    public String taskAmount;
    public String taskCounts;
    public String taskCompleteCounts;
    public boolean flag;
    public String time;

    /**
     * toString leaves out flag and time and prints taskComplete in quotes, so a completed task
     * appears as taskComplete='true'.
     */
    @Override
    public String toString() {
        return "ServerMopCoin{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", userId='" + userId + '\'' +
                ", mbAmount='" + mbAmount + '\'' +
                ", moneyAmount='" + moneyAmount + '\'' +
                ", yesterdayMbAmount='" + yesterdayMbAmount + '\'' +
                ", taskComplete='" + taskComplete + '\'' +
                ", taskMsg='" + taskMsg + '\'' +
                ", taskAmount='" + taskAmount + '\'' +
                ", taskCounts='" + taskCounts + '\'' +
                ", taskCompleteCounts='" + taskCompleteCounts + '\'' +
                '}';
    }
}
