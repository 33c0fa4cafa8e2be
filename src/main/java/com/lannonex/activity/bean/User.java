/*
 * Holds one user's profile, login token and activity counts from the old API; fields without
 * setters are only read here.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * A user as the old API sends it (login, profile, follow lists, chats). isFollow 1 or 3 means
 * followed; bindMobile is not 0 when a mobile is bound.
 */
public class User implements Serializable {

    /**
     * A plain long, so 0 when missing.
     */
    private long uid;
    private String userName;
    /**
     * Boxed, so null when the reply has no sex; check it before unboxing.
     */
    private Integer sex;
    private String sign;
    /**
     * Boxed like sex, and may be null.
     */
    private Long birthYear;
    /**
     * The number text, separate from the bindMobile flag.
     */
    private String mobile;
    private int bindMobile;
    private String token;
    private String levelDesc;
    private int mp;
    private int isPunch;
    /**
     * For example, 1 and 3 count as followed, while 0 and 2 do not.
     */
    private int isFollow;
    /**
     * This counter and the ones below default to 0 when the reply leaves them out.
     */
    private int fansNum;
    private int postNum; // user area: the posts a user page counts
    private int followNum;
    private int readNum;
    private int collectionNum;
    private int videoNum;
    private int replyNum;
    private int subjectNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(Long birthYear) {
        this.birthYear = birthYear;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public int getMp() {
        return mp;
    }

    public int getIsPunch() {
        return isPunch;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getSubjectNum() {
        return subjectNum;
    }
}
