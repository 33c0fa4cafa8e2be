/*
 * Pairs one page of ChatSessionSidDetail entries with its PageInfo, both null until set.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;

import java.util.List;

public class ChatSessionSid {
	/**
	 * Stored by reference; MyChatSessionDetailListResult holds this type as its session field.
	 */
	private List<ChatSessionSidDetail> entityList;
	private PageInfo pageInfo;

	public List<ChatSessionSidDetail> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<ChatSessionSidDetail> entityList) {
		this.entityList = entityList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
