/*
 * Holds one MopAdObject as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.MopAdObject;

public class MopAdResult {
	private MopAdObject result;

	public MopAdObject getResult() {
		return result;
	}

	public void setResult(MopAdObject result) {
		this.result = result;
	}

}
