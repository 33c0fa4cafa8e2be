/*
 * Holds one operation's outcome with no status flag, so callers tell success from failure by which
 * text is set; mp is a long that stays 0 when absent.
 */
package com.lannonex.model;

/**
 * 通用操作结果：成功或错误提示，买装备前还带当前 MP。
 */
public class CommonResultInfo {

	private String success; // 成功提示
	private String error; // 错误提示
	private long mp; // 当前 MP

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public long getMp() {
		return mp;
	}

	public void setMp(long mp) {
		this.mp = mp;
	}
}
