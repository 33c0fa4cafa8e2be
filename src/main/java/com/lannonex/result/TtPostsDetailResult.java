/*
 * Holds one PostsDetailObject as result, null until set, the same shape as DzhDetailResult.
 */
package com.lannonex.result;

import com.lannonex.model.PostsDetailObject;

public class TtPostsDetailResult {
	private PostsDetailObject result;

	public PostsDetailObject getResult() {
		return result;
	}

	public void setResult(PostsDetailObject result) {
		this.result = result;
	}
	
}
