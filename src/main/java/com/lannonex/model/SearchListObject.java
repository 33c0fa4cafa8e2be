/*
 * Holds one page of search results. There is no error field, so an empty result is signalled by
 * message, and subejcts may then be null.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 一页搜索结果。message 不为空表示没有结果。subejcts 按接口的字段名拼写。
 */
public class SearchListObject {

	private List<SubjectBean> subejcts; // 搜到的帖子
	/**
	 * The page number here is named pageIndex, while ReplyObject and SubjectObject use pageNum.
	 */
	private int pageIndex; // 当前页
	private int totalCount; // 结果总数
	private String message; // 提示

	public List<SubjectBean> getSubejcts() {
		return subejcts;
	}

	public void setSubejcts(List<SubjectBean> subejcts) {
		this.subejcts = subejcts;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
