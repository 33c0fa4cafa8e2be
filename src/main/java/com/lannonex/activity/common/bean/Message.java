/*
 * Carries one notification as plain strings: its id, type, related uid, title, body and send time.
 * It has setters and getters and is Serializable, so it can be passed whole, for example in an
 * Intent or Bundle extra.
 */
package com.lannonex.activity.common.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization needs nothing more. A field of a
 * non-serializable type added here would make writing an instance throw NotSerializableException.
 */
public class Message implements Serializable {
    /**
     * 通知id
     */
    private String noticeId;
    /**
     * 通知类型
     */
    private String noticeType;

    /**
     * Kept only through its setter and toString; no getter reads it in this class.
     */
    private String noticeUid;
    /**
     * 通知主题
     */
    private String title;
    /**
     * 通知内容
     */
    private String content;
    /**
     * 通知发送时间
     */
    private String createTime;


    /**
     * 设置通知id
     *
     * @param noticeId
     */
    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }


    /**
     * 通知类型
     *
     * @return
     */
    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeUid(String noticeUid) {
        this.noticeUid = noticeUid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 通知内容
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 通知发送时间
     *
     * @return
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "Message{" +
                "noticeId='" + noticeId + '\'' +
                ", noticeType='" + noticeType + '\'' +
                ", noticeUid='" + noticeUid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
