/*
 * Holds one TTListObject as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.TTListObject;

public class TTListResult {
	private TTListObject result;

	public TTListObject getResult() {
		return result;
	}

	public void setResult(TTListObject result) {
		this.result = result;
	}

}
