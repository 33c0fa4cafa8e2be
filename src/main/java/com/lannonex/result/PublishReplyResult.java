/*
 * Holds one PublishReplyBean as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.PublishReplyBean;

/*
 * 封装回复信息
 * 
 * */
public class PublishReplyResult {
	private PublishReplyBean result;

	public PublishReplyBean getResult() {
		return result;
	}

	public void setResult(PublishReplyBean result) {
		this.result = result;
	}
}
