/*
 * Plain holder for one row of the chat-session list; it stores values as set and performs no
 * comparison itself, leaving the sender-versus-relativeUid check to whoever reads it.
 */
package com.lannonex.result;

import com.lannonex.model.UserInfo;

/**
 * 传呼会话列表的一项：对方、最后一条消息和时间。
 * user 是最后一条消息的发送人，和 relativeUid 相同时表示对方发给我。
 */
public class ChatSessionDetail {

	private int chatSessionId; // 会话id
	private int relativeUid; // 对方用户id
	private String relativeUserName; // 对方用户名
	private String lastMsg; // 最后一条消息
	/**
	 * Kept as a long so millisecond values past the int range fit; no time zone or formatting is
	 * applied here.
	 */
	private long lastTime; // 最后一条消息的时间（毫秒）
	/**
	 * Null until set; nothing here checks that it matches either party of the session.
	 */
	private UserInfo user; // 最后一条消息的发送人

	public int getChatSessionId() {
		return chatSessionId;
	}

	public void setChatSessionId(int chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	public int getRelativeUid() {
		return relativeUid;
	}

	public void setRelativeUid(int relativeUid) {
		this.relativeUid = relativeUid;
	}

	public String getRelativeUserName() {
		return relativeUserName;
	}

	public void setRelativeUserName(String relativeUserName) {
		this.relativeUserName = relativeUserName;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
