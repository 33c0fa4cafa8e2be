/*
 * Holds a server response's state, message and ids.
 */
package com.lannonex.model;

import android.text.TextUtils;

public class ResponeInfo {

	public String state;

	public String message;
	public String subjectId;
	public String boardId;
	public String key;
	public String userId;

	/**
	 * Two responses are equal when key and userId both match; TextUtils.equals treats two nulls as
	 * equal, so items with null keys still match.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof ResponeInfo) {
			ResponeInfo rinfo = (ResponeInfo) o;
			if (TextUtils.equals(rinfo.key, this.key) && TextUtils.equals(rinfo.userId, this.userId)) {
				result = true;
			}
		}
		return result;
	}
}
