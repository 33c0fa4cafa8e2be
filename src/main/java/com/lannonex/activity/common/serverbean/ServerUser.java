/*
 * Holds a user profile as public String fields, with result and user pointing to further
 * ServerUser instances so the same class serves as wrapper and profile. Numeric values such as
 * counts, levels and integral bounds are all text, and toString prints the whole nested chain.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerUser implements Serializable {
    /**
     * result and user are both of this type; a caller reaches the profile by following whichever
     * one is filled, and toString prints both.
     */
    public ServerUser result;
    public ServerUser user;
    public String uid;
    public String userName;
    public String mp;
    public String level;
    public String levelDesc;
    public String headImage;
    public String location;
    public String provinceCode;
    public String cityCode;
    public String sign;
    public String registerTime;
    public String sex;
    public String birthYear;
    public String integral;
    /**
     * minIntegral, maxIntegral and percentage are separate Strings; nothing here computes
     * percentage from integral and the bounds.
     */
    public String minIntegral;
    public String maxIntegral;
    public String percentage;
    public String noticeNum;
    /**
     * isPunch, isFollow and bindMobile hold text rather than booleans, so tests on them are string
     * comparisons.
     */
    public String isPunch;
    public String punchDay;
    public String isFollow;
    public String followNum;
    public String fansNum;

    /**
     * These counters are Strings as well, so parse them before adding or comparing, and handle
     * null.
     */
    public String videoNum;
    public String subjectNum;
    public String replyNum;
    public String collectionNum;
    public String readNum;
    public String bindMobile;
    public String mobile;


    @Override
    public String toString() {
        return "ServerUser{" +
                "result=" + result +
                ", user=" + user +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", mp='" + mp + '\'' +
                ", level='" + level + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", headImage='" + headImage + '\'' +
                ", location='" + location + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", sign='" + sign + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", sex='" + sex + '\'' +
                ", birthYear='" + birthYear + '\'' +
                ", integral='" + integral + '\'' +
                ", minIntegral='" + minIntegral + '\'' +
                ", maxIntegral='" + maxIntegral + '\'' +
                ", percentage='" + percentage + '\'' +
                ", noticeNum='" + noticeNum + '\'' +
                ", isPunch='" + isPunch + '\'' +
                ", punchDay='" + punchDay + '\'' +
                ", isFollow='" + isFollow + '\'' +
                ", followNum='" + followNum + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", videoNum='" + videoNum + '\'' +
                ", subjectNum='" + subjectNum + '\'' +
                ", replyNum='" + replyNum + '\'' +
                ", collectionNum='" + collectionNum + '\'' +
                ", readNum='" + readNum + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
