package com.lannonex.model;

/**
 * 帖子内容对象
 */
public class TopicBean {
    public String content;
    public String comments_count;
    public String author;
    public String publish_time;
    public String love_count;
    public String type; //帖子类型 0表示普通帖子  1表示活动帖
    /**
     * Only img_url starts as ""; the other public fields start as null. type is also a string, so
     * it is compared as "0" or "1".
     */
    public String img_url = "";
    public String title;
}
