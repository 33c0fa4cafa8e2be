/*
 * Holds one LoginResultInfo as result, null until set; unlike LoginThreeResult it does not extend
 * ErrorResult.
 */
package com.lannonex.result;

import com.lannonex.model.LoginResultInfo;

public class LoginResult {
	private LoginResultInfo result;

	public LoginResultInfo getResult() {
		return result;
	}

	public void setResult(LoginResultInfo result) {
		this.result = result;
	}



}
