/*
 * Pairs one page of InterestManListItem entries with its PageInfo, on top of whatever ErrorResult
 * carries; both fields start null.
 */
package com.lannonex.result;

import com.lannonex.model.InterestManListItem;
import com.lannonex.model.PageInfo;

import java.util.List;

public class InterestMansResult extends ErrorResult {
	/**
	 * The list reference is kept as given, so an empty list and a null list stay distinct to
	 * callers.
	 */
	private List<InterestManListItem> entityList;

	private PageInfo pageInfo;

	public List<InterestManListItem> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<InterestManListItem> entityList) {
		this.entityList = entityList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
