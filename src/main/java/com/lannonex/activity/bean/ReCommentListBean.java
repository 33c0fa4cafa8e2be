/*
 * Old-API response extending BaseOldApiResult that carries a list of ReCommentBean entries plus
 * PageInfo paging data. Both fields stay null if they are never set.
 */
package com.lannonex.activity.bean;

import com.lannonex.model.PageInfo;

import java.util.List;

public class ReCommentListBean extends BaseOldApiResult {

    private List<ReCommentBean> entityList;
    private PageInfo pageInfo;

    public List<ReCommentBean> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<ReCommentBean> entityList) {
        this.entityList = entityList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
