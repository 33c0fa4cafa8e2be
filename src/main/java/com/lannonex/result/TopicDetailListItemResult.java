/*
 * Pairs a page of TopicSubjectDetailBean entries with its PageInfo on top of ErrorResult; both
 * start null and are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;
import com.lannonex.model.TopicSubjectDetailBean;

import java.util.List;

public class TopicDetailListItemResult extends ErrorResult{
	private List<TopicSubjectDetailBean> entityList;
	private PageInfo pageInfo;
	public List<TopicSubjectDetailBean> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<TopicSubjectDetailBean> entityList) {
		this.entityList = entityList;
	}
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
