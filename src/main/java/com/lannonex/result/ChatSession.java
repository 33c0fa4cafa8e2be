/*
 * Pairs one page of ChatSessionDetail entries with its PageInfo; both fields start null.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;

import java.util.List;

public class ChatSession {
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getEntityList.
	 */
	private List<ChatSessionDetail> entityList ;
	private PageInfo pageInfo;
	public List<ChatSessionDetail> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<ChatSessionDetail> entityList) {
		this.entityList = entityList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
