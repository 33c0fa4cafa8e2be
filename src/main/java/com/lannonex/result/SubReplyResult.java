/*
 * Holds one ReplyObject as result, the same type that ReplyResultObject uses for replyList.
 */
package com.lannonex.result;

import com.lannonex.model.ReplyObject;

public class SubReplyResult {
	private ReplyObject result;

	public ReplyObject getResult() {
		return result;
	}

	public void setResult(ReplyObject result) {
		this.result = result;
	}

}
