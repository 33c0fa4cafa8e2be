/*
 * Extends ErrorResult with one ReplyResultObject, which carries the regular and hot reply data.
 */
package com.lannonex.result;

/**
 * 评论列表返回结果
 */
public class ReplyResult extends ErrorResult {
	private ReplyResultObject result;

	public ReplyResultObject getResult() {
		return result;
	}

	public void setResult(ReplyResultObject result) {
		this.result = result;
	}
}
