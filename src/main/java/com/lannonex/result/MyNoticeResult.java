/*
 * Pairs a page of NoticeListItem entries with its PageInfo on top of ErrorResult; both start null
 * and are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.NoticeListItem;
import com.lannonex.model.PageInfo;

import java.util.List;

/**
 * 
 * 消息列表
 */
public class MyNoticeResult  extends ErrorResult{

	private List<NoticeListItem>  entityList;
	private PageInfo pageInfo;
	public List<NoticeListItem> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<NoticeListItem> entityList) {
		this.entityList = entityList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
