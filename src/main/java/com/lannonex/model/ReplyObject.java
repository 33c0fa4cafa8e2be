/*
 * Holds one page of replies. totalCounts covers all pages, so comparing it with the number of
 * replies loaded so far tells whether more pages remain.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 一页回复：回复列表、页码和回复总数。
 */
public class ReplyObject {

	private List<ReplyBean> entityList; // 回复列表
	private int pageNum; // 当前页
	private int totalCounts; // 回复总数

	public List<ReplyBean> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<ReplyBean> entityList) {
		this.entityList = entityList;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
