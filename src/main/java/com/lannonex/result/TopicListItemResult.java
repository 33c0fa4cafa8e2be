/*
 * Pairs a page of TopicSubjectBean entries with its PageInfo on top of ErrorResult; both start
 * null and are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;
import com.lannonex.model.TopicSubjectBean;

import java.util.List;

public class TopicListItemResult extends ErrorResult {
	private List<TopicSubjectBean> entityList;
	private PageInfo pageInfo;

	public List<TopicSubjectBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<TopicSubjectBean> entityList) {
		this.entityList = entityList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
