/*
 * Carries the same LoginResultInfo as LoginResult, but on top of ErrorResult; result is null until
 * set.
 */
package com.lannonex.result;

import com.lannonex.model.LoginResultInfo;

/**
 * 包含了错误信息
 */
public class LoginThreeResult extends ErrorResult {
	private LoginResultInfo result;

	public LoginResultInfo getResult() {
		return result;
	}

	public void setResult(LoginResultInfo result) {
		this.result = result;
	}

}
