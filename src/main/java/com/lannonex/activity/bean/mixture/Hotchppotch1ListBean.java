/*
 * Pairs a page of post rows with paging data and a total count, on top of the old API's error
 * fields.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.model.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One page of post rows.
 */
public class Hotchppotch1ListBean extends BaseOldApiResult implements Serializable {

    /**
     * Null until set.
     */
    private List<Hotchppotch1Bean> entityList;
    private PageInfo pageInfo;
    /**
     * The total across pages, 0 when missing; it can exceed the size of entityList.
     */
    private int totalCounts;

    public List<Hotchppotch1Bean> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<Hotchppotch1Bean> entityList) {
        this.entityList = entityList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(int totalCounts) {
        this.totalCounts = totalCounts;
    }
}
