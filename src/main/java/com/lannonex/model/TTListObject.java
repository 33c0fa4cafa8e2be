/*
 * One page of posts: the list of entries together with the paging info that goes with it.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 帖子列表结果对象
 */
public class TTListObject {

    private List<EntityListItem> entityList;//帖子列表

    private PageInfo pageInfo;
    
    /**
     * The accessor pair is spelled getEntiryList/setEntiryList, so the bean property is
     * "entiryList" even though the field is entityList.
     */
    public List<EntityListItem> getEntiryList() {
        return entityList;
    }


    public void setEntiryList(List<EntityListItem> entityList) {
        this.entityList = entityList;
    }


    public PageInfo getPageInfo() {
        return pageInfo;
    }


    /**
     * Stored as given; nothing here checks it against the size of the list.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
