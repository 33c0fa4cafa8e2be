/*
 * Extends ErrorResult with the current user, a ChatSession page, two unread counters and a follow
 * flag, each set independently through its own setter.
 */
package com.lannonex.result;

import com.lannonex.model.UserInfo;

public class MyChatSessionResult extends ErrorResult{
	private UserInfo currUser;
	/**
	 * followUnreadCount and unFollowUnreadCount are separate ints; nothing here keeps them in step
	 * with the session list or with each other.
	 */
	private int followUnreadCount;
	private ChatSession session;
	private int unFollowUnreadCount;
	/**
	 * Defaults to false when never set; its getter is isFollow, following the boolean naming form.
	 */
	private boolean follow;
	
	public UserInfo getCurrUser() {
		return currUser;
	}
	public void setCurrUser(UserInfo currUser) {
		this.currUser = currUser;
	}
	public int getFollowUnreadCount() {
		return followUnreadCount;
	}
	public void setFollowUnreadCount(int followUnreadCount) {
		this.followUnreadCount = followUnreadCount;
	}
	public ChatSession getSession() {
		return session;
	}
	public void setSession(ChatSession session) {
		this.session = session;
	}
	public int getUnFollowUnreadCount() {
		return unFollowUnreadCount;
	}
	public void setUnFollowUnreadCount(int unFollowUnreadCount) {
		this.unFollowUnreadCount = unFollowUnreadCount;
	}
	public boolean isFollow() {
		return follow;
	}
	public void setFollow(boolean follow) {
		this.follow = follow;
	}
}
