/*
 * Carries one page of notification entries together with its paging information, on top of the
 * base result fields. The list and the page info both stay null until they are set.
 */
package com.lannonex.activity.bean.message;

import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.model.PageInfo;

import java.util.List;

public class NotifyResult extends BaseOldApiResult {
  private List<NotifyEntity> entityList;
  private PageInfo pageInfo;


  public List<NotifyEntity> getEntityList() {
    return entityList;
  }

  public void setEntityList(List<NotifyEntity> entityList) {
    this.entityList = entityList;
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }
}
