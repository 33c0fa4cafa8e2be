/*
 * Basic account fields for a user: id, name, location, avatar version, state, sign, register time,
 * sex, integral and its range, level and description, mood, union and VIP info. It is the type
 * nested as user inside TargetUser. Compared with UserInfo it has no location codes, unread
 * counts, punch or follow fields, keeps birthYear as a String and has no getHeadImage rewrite.
 * Like the other models it only stores values, with no checks in any setter.
 */
package com.lannonex.model;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserMop implements Serializable {

    private int uid;

    private String userName;

    private String location;//地区
    
    private String headVersion; //头像版本信息
    
    /**
     * Only 0 and 1 are labelled, yet the setter stores any int.
     */
    private int state;//状态：0，禁言，1封号

    private String sign;//签名

    private long registerTime;//注册时间

    private int sex;//性别，1男2女0保密

    private int integral; //积分

    /**
     * A String here, while UserInfo keeps the same field as a long; copying between them needs
     * parsing or formatting.
     */
    private String birthYear; //出生年月

    private String mood;//心情

    private String moodTime;//心情更新时间

    private int allianceId;//联盟id

    /**
     * Held as one String, not the VipMop list used by TargetUser.
     */
    private String listVip; //VIP 等级信息

    private String level; //用户等级

    /**
     * Stored alongside minIntegral; no ordering between the two is enforced by the setters.
     */
    private int maxIntegral;//最大积分
    
    private int minIntegral;//最小积分

    private String increaseIntegral;//增长积分
    
    private int pk;//pk

    private int percentage;//百分比

    private int mp;//员工值
    
    private String levelDesc;//等级说明

    /**
     * This union is separate from the one on the enclosing TargetUser; neither object updates the
     * other.
     */
    private Union union; //联盟

    private String headImage;//头像地址

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 地区
     */
    public String getLocation() {
        return location;
    }

    /**
     * 地区
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getHeadVersion() {
        return headVersion;
    }

    public void setHeadVersion(String headVersion) {
        this.headVersion = headVersion;
    }

	/**
     * 签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }


    public int getAllianceId() {
        return allianceId;
    }

    public void setAllianceId(int allianceId) {
        this.allianceId = allianceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Stores any int; only 1, 2 and 0 carry a label in the field's comment.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getBirthYear() {
        return birthYear;
    }

    /**
     * Takes the value as free text, with no format check.
     */
    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getMoodTime() {
        return moodTime;
    }

    public void setMoodTime(String moodTime) {
        this.moodTime = moodTime;
    }

    public String getListVip() {
        return listVip;
    }

    public void setListVip(String listVip) {
        this.listVip = listVip;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Union getUnion() {
        return union;
    }

    public void setUnion(Union union) {
        this.union = union;
    }

    public String getIncreaseIntegral() {
        return increaseIntegral;
    }

    public void setIncreaseIntegral(String increaseIntegral) {
        this.increaseIntegral = increaseIntegral;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public int getMinIntegral() {
        return minIntegral;
    }

    public void setMinIntegral(int minIntegral) {
        this.minIntegral = minIntegral;
    }

    public int getMaxIntegral() {
        return maxIntegral;
    }

    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getMp() {
        return mp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }
}
