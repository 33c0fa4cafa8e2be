/*
 * Extends ErrorResult with a UserInfo and a UserMsgCount, each set independently and null until
 * set.
 */
package com.lannonex.result;

import com.lannonex.model.UserInfo;
import com.lannonex.model.UserMsgCount;

/**
 * 用户信息结果
 */
public class UserInfoResult extends ErrorResult {
	private UserInfo user;

	/**
	 * Nothing here ties these counts to the user object, so callers must set both.
	 */
	private UserMsgCount userMsgCount;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public UserMsgCount getUserMsgCount() {
		return userMsgCount;
	}

	public void setUserMsgCount(UserMsgCount userMsgCount) {
		this.userMsgCount = userMsgCount;
	}
}
