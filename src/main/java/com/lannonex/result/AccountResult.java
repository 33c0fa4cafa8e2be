/*
 * Holds one AccountInfo as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.AccountInfo;

public class AccountResult {
	private AccountInfo result;

	public AccountInfo getResult() {
		return result;
	}

	public void setResult(AccountInfo result) {
		this.result = result;
	}
}
