/*
 * Pairs one page of users with the PageInfo sent for it, on top of the old API's error fields.
 */
package com.lannonex.activity.bean;

import com.lannonex.model.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of followed users or fans.
 */
public class FollowResult extends BaseOldApiResult implements Serializable {

    /**
     * Users on this page; null until set.
     */
    private List<User> entityList;
    private PageInfo pageInfo;

    public List<User> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<User> entityList) {
        this.entityList = entityList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
