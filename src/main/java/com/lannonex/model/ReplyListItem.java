/*
 * One reply row in a reply list, holding the post it belongs to (id, title, summary, counts,
 * picture info, author) next to the reply's own id, content and time. It is a plain mutable
 * holder: each getter returns the stored field and each setter stores its argument unchecked, so
 * numbers read 0, flags read false and objects read null until set.
 */
package com.lannonex.model;

/**
 * 回复列表项
 */
public class ReplyListItem {
    private int subjectId;//帖子id
    private String title;//帖子标题
    private int replyCount;//回复数量
    private String summary;//帖子摘录
    private int readCount;//阅读数量
    /**
     * Although named catName, this is an int and holds a numeric board id, not a display name.
     */
    private int catName;//版块id ，对应水晶界接口
    private SourceInfo sourceInfo;//帖子作者信息 ， 对应 水晶界
    /**
     * The accessors are isDel() and setDel(), so under JavaBeans naming the property is "del", not
     * "isDel".
     */
    private boolean isDel; //帖子是否在回收站
    private int picNum;//帖子里面的图片数量
    private String titlePic;
    /**
     * Held as a raw String, not an enum, so any value is accepted and none is checked here.
     */
    private String subAttributeEnum;
    /**
     * Stored as a long with no unit or conversion applied here; it is returned exactly as it was
     * set.
     */
    private long postTime;//回复时间
    /**
     * The reply's own id, separate from subjectId, which identifies the post the reply belongs to.
     */
    private int replyId;//回复id
    private String replyContent;//回复内容

    public int getSubjectId() {
        return subjectId;
    }


    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public int getReplyCount() {
        return replyCount;
    }


    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getSummary() {
        return summary;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }


    public int getReadCount() {
        return readCount;
    }


    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }


    public int getCatName() {
        return catName;
    }


    public void setCatName(int catName) {
        this.catName = catName;
    }


    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }


    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }


    public boolean isDel() {
        return isDel;
    }


    /**
     * Sets the same flag that isDel() reads; there is no other state tied to it.
     */
    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }


    public int getPicNum() {
        return picNum;
    }


    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }


    public String getTitlePic() {
        return titlePic;
    }


    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }


    public String getSubAttributeEnum() {
        return subAttributeEnum;
    }


    public void setSubAttributeEnum(String subAttributeEnum) {
        this.subAttributeEnum = subAttributeEnum;
    }


    public long getPostTime() {
        return postTime;
    }


    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }


    public int getReplyId() {
        return replyId;
    }


    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }


    public String getReplyContent() {
        return replyContent;
    }


    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
