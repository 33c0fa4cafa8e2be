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
    /**
     * The kind of row TopicActivity shows: 0 text, 1 picture, 2 the foot of a reply, 3 the foot of the topic's body.
     */
    public int type;
    /**
     * Only img_url starts as ""; the other String fields start as null.
     */
    public String img_url = "";
    public String title;
    public int floor; // 楼层，0 为主帖
    public int id; // 回复id
    public String user; // 发帖或回复的用户
    public boolean isAuther; // 是否楼主
    public boolean isLoad; // 图片是否已加载（省流量模式）
    public int pictureIndex; // 图片在大图列表里的位置
    public String arg0; // 回复时间
}
