/*
 * Holds one PublishBean as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.PublishBean;

public class PublishResult {
	private PublishBean result;

	public PublishBean getResult() {
		return result;
	}

	public void setResult(PublishBean result) {
		this.result = result;
	}
}
