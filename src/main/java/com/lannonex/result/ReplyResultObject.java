/*
 * Groups a ReplyObject for the regular replies with a separate list of ReplyBean for hot replies;
 * the two are set independently, and both start null.
 */
package com.lannonex.result;

import com.lannonex.model.ReplyBean;
import com.lannonex.model.ReplyObject;

import java.util.List;

/**
 * 回复结果
 * 
 */
public class ReplyResultObject {
	private ReplyObject replyList;
	private List<ReplyBean> hotReplyList;

	public ReplyObject getReplyList() {
		return replyList;
	}

	public void setReplyList(ReplyObject replyList) {
		this.replyList = replyList;
	}

	public List<ReplyBean> getHotReplyList() {
		return hotReplyList;
	}

	public void setHotReplyList(List<ReplyBean> hotReplyList) {
		this.hotReplyList = hotReplyList;
	}

}
