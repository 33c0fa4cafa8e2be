/*
 * Holds one floor of a post: ids, author, floor number, time, praise count, the text in two forms,
 * images and nested replies.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.ImageBean;
import java.io.Serializable;
import java.util.List;

/**
 * A reply (floor) of a post; body is the raw text with its images, content the text shown.
 */
public class MixtureCommentBean implements Serializable {

    /**
     * Ids are boxed and null when missing; subId and subjectId are distinct fields.
     */
    private Long id;
    private Long subId;
    private Long subjectId;
    private Long userId;
    private String userName;
    /**
     * Boxed, and null when unknown.
     */
    private Integer sex;
    private String levelDesc;
    /**
     * A plain int, so 0 when missing.
     */
    private int floor;
    /**
     * Boxed, so a missing time is null rather than 0.
     */
    private Long replyTime;
    /**
     * 0 when missing.
     */
    private int praiseCount;
    private String body;
    private String content;
    /**
     * Images as ImageBeans with URL and size; null when the reply gives this floor none.
     */
    private List<ImageBean> images;
    /**
     * Nested replies as ReplyBean items; null when absent.
     */
    private List<ReplyBean> subReplyList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSubId() {
        return subId;
    }

    public void setSubId(Long subId) {
        this.subId = subId;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public Long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Long replyTime) {
        this.replyTime = replyTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public List<ReplyBean> getSubReplyList() {
        return subReplyList;
    }

    public void setSubReplyList(List<ReplyBean> subReplyList) {
        this.subReplyList = subReplyList;
    }
}
