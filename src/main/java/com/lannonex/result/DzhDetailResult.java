/*
 * Holds one PostsDetailObject as result, null until set; TtPostsDetailResult has the same shape.
 */
package com.lannonex.result;

import com.lannonex.model.PostsDetailObject;

public class DzhDetailResult {
	private PostsDetailObject result;

	public PostsDetailObject getResult() {
		return result;
	}

	public void setResult(PostsDetailObject result) {
		this.result = result;
	}
	
}
