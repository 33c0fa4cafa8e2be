/*
 * Carries a page of reply rows together with the totals a pager needs: totalCounts across every
 * page, and pageSize.
 */
package com.lannonex.activity.bean.mixture;

import java.io.Serializable;
import java.util.List;

/**
 * One page of replies of a post.
 */
public class MixtureCommentEntityBean implements Serializable {

    private List<MixtureCommentBean> entityList;
    /**
     * Counts replies across all pages, not just entityList, so it can be larger than
     * entityList.size().
     */
    private int totalCounts;
    private int pageSize;

    public List<MixtureCommentBean> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<MixtureCommentBean> entityList) {
        this.entityList = entityList;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }

    public int getPageSize() {
        return pageSize;
    }
}
