/*
 * Bundles two UserInfo records, a session id and a ChatSessionSid page on top of ErrorResult; the
 * references start null and sessionId starts at 0.
 */
package com.lannonex.result;

import com.lannonex.model.UserInfo;

public class MyChatSessionDetailListResult extends ErrorResult {
	private UserInfo me;
	private UserInfo he;
	/**
	 * A plain int, so an id that was never set reads as 0 rather than null.
	 */
	private int sessionId;
	private ChatSessionSid session;
	public UserInfo getMe() {
		return me;
	}
	public void setMe(UserInfo me) {
		this.me = me;
	}
	public UserInfo getHe() {
		return he;
	}
	public void setHe(UserInfo he) {
		this.he = he;
	}
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public ChatSessionSid getSession() {
		return session;
	}
	public void setSession(ChatSessionSid session) {
		this.session = session;
	}
}
