/*
 * Pairs a page of SubjectBean entries with its PageInfo on top of ErrorResult; both start null and
 * are stored by reference without checks.
 */
package com.lannonex.result;

import com.lannonex.model.PageInfo;
import com.lannonex.model.SubjectBean;

import java.util.List;

public class MyListItemResult extends ErrorResult {
	private List<SubjectBean> entityList;
	private PageInfo pageInfo;

	public List<SubjectBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<SubjectBean> entityList) {
		this.entityList = entityList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
