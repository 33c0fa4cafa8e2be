/*
 * Groups one page of chat entries with the paging information for that page. ChatResult and
 * ChatDetailResult both carry it as their session.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.model.PageInfo;

import java.util.List;

public class ChatSession {
  private List<ChatEntity> entityList;
  private PageInfo pageInfo;

  public List<ChatEntity> getEntityList() {
    return entityList;
  }

  public void setEntityList(List<ChatEntity> entityList) {
    this.entityList = entityList;
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }
}
