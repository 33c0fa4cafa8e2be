/*
 * Carries one push event as a Serializable value, so it can travel whole as an Intent extra;
 * pushType tells which of the other fields are filled in.
 */
package com.lannonex.moppush.business.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

    private int pushType;//1,透传通知消息点击 【活跃】 2,通知消息到达 3,透传消息到达 【活跃】 4,cid到达（首次）

    private String clientid;//个推的CID

    private String messageId;//透传消息ID

    private String taskId;//透传任务ID


    /**
     * The field name is capitalized, and setTitle is its only writer.
     */
    private String Title;//通知标题

    private String content;//通知内容

    private String jsonData;//透传数据



    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    /**
     * messageId, taskId, Title and content have setters but no getters, so outside this class they
     * show up only through toString.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Fields that were never set print as 'null' inside the quotes, e.g. clientid='null' for a
     * notification event.
     */
    @Override
    public String toString() {
        return "PushBean{" +
                "pushType=" + pushType +
                ", clientid='" + clientid + '\'' +
                ", messageId='" + messageId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", Title='" + Title + '\'' +
                ", content='" + content + '\'' +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
