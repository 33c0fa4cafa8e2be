/*
 * Pairs a page of ReplyListItem entries with its PageInfo on top of ErrorResult; both start null
 * and are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;
import com.lannonex.model.ReplyListItem;

import java.util.List;

public class MyReplyListResult extends ErrorResult{
	private List<ReplyListItem> entityList;
	private PageInfo pageInfo;
	public List<ReplyListItem> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<ReplyListItem> entityList) {
		this.entityList = entityList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
