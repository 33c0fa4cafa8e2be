/*
 * Holds two int identifiers, chatSessionId and uid, each 0 until set; no range check is made.
 */
package com.lannonex.result;

public class ChatSessionPK {
	private int chatSessionId;
	private int uid;
	public int getChatSessionId() {
		return chatSessionId;
	}
	public void setChatSessionId(int chatSessionId) {
		this.chatSessionId = chatSessionId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
