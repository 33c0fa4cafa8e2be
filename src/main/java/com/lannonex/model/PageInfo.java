/*
 * Holds one page's position and totals as ints with getters and setters and no logic.
 */
package com.lannonex.model;

/**
 * 分页信息，字段名和 ServerPageInfo 相同。
 */
public class PageInfo {

	private int page; // 当前页
	private int allPage; // 总页数
	private int totalCounts; // 总条数
	/**
	 * An int, not a boolean, so any non-zero value means another page follows, and an unset field
	 * reads 0, meaning none.
	 */
	private int isNext; // 是否有下一页，没有时为 0

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}

	public int getIsNext() {
		return isNext;
	}

	public void setIsNext(int isNext) {
		this.isNext = isNext;
	}
}
