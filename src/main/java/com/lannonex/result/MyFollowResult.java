/*
 * Pairs a page of FollowListItem entries with its PageInfo on top of ErrorResult; both start null
 * and are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.FollowListItem;
import com.lannonex.model.PageInfo;

import java.util.List;

/**
 * 
 * 我的关注列表
 */
public class MyFollowResult extends ErrorResult {
	private List<FollowListItem> entityList;
	private PageInfo pageInfo;
	public List<FollowListItem> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<FollowListItem> entityList) {
		this.entityList = entityList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
