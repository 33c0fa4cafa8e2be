/*
 * Sign-in result (签到结果) extending BaseOldApiResult, with five int counters for points and day
 * streaks. Each counter is 0 until set. The class is Serializable but declares no
 * serialVersionUID, so changing its fields changes the computed id.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * <p>
 * 说明：签到结果
 */

public class SignBean extends BaseOldApiResult implements Serializable {

    private int expendMp;//减分
    private int mp;//总得分
    private int maxDays;//月最大签到
    private int days;//连签
    private int punchMp;//签到得分

    public int getExpendMp() {
        return expendMp;
    }

    public void setExpendMp(int expendMp) {
        this.expendMp = expendMp;
    }

    public int getMp() {
        return mp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPunchMp() {
        return punchMp;
    }

    public void setPunchMp(int punchMp) {
        this.punchMp = punchMp;
    }

}
