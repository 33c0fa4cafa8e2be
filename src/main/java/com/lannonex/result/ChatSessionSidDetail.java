/*
 * Plain holder for one message inside a chat session; values are stored as set, and content is
 * kept raw, so any img markup must be parsed by the code that displays it.
 */
package com.lannonex.result;

/**
 * 一个传呼会话里的一条消息。
 */
public class ChatSessionSidDetail {

	private int msgId; // 消息id
	/**
	 * Matches the chatSessionId of the ChatSessionDetail row this message belongs to.
	 */
	private int chatSessionId; // 会话id
	private int sendUid; // 发送人id
	private String content; // 消息内容，可能带 <img src=...>
	private long createTime; // 发送时间（毫秒）

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(int chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	public int getSendUid() {
		return sendUid;
	}

	public void setSendUid(int sendUid) {
		this.sendUid = sendUid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
