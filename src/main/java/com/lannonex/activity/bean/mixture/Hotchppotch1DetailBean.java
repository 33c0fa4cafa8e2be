/*
 * Extends the list row with detail fields; all of them except praiseSubject and bodyContentList
 * are read only.
 */
package com.lannonex.activity.bean.mixture;

import java.util.List;

/**
 * 混合文详情：列表行的字段，加上正文（body，文字与 [img] 图片段）、图片组（pics）、审核状态
 * （auditStatus：1 通过，0 待审核，其他未通过）、当前用户是否已赞（praiseSubject）、已收藏（favorite）、
 * 分享图（picUrl）。bodyContentList 是由正文拆出的行，在客户端填写。
 */
public class Hotchppotch1DetailBean extends Hotchppotch1Bean {

    private String body;
    private List<PicBean> pics;
    /**
     * An int that defaults to 0, so a missing status reads as pending.
     */
    private int auditStatus;
    /**
     * The only one of the like and favorite flags with a setter; favorite is read only.
     */
    private boolean praiseSubject;
    private boolean favorite;
    private String picUrl;
    private List<BodyContent> bodyContentList;

    public String getBody() {
        return body;
    }

    public List<PicBean> getPics() {
        return pics;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public boolean isPraiseSubject() {
        return praiseSubject;
    }

    public void setPraiseSubject(boolean praiseSubject) {
        this.praiseSubject = praiseSubject;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<BodyContent> getBodyContentList() {
        return bodyContentList;
    }

    public void setBodyContentList(List<BodyContent> bodyContentList) {
        this.bodyContentList = bodyContentList;
    }
}
