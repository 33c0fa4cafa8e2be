/*
 * Holds one page of posts. Paging comes in two shapes, a nested PageInfo or flat pageNum and
 * totalCounts, so a reader must handle either being absent.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 一页帖子：帖子列表和分页信息（pageInfo，或 pageNum 与 totalCounts）。error 不为空表示取不到。
 */
public class SubjectObject {

	private String error; // 错误提示
	private List<SubjectBean> entityList; // 帖子列表
	/**
	 * May be null, in which case pageNum and totalCounts hold the paging.
	 */
	private PageInfo pageInfo; // 分页信息
	private int pageNum; // 当前页
	private int totalCounts; // 帖子总数

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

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
