/*
 * Describes one picture by url, desc, height and width, all strings, so the dimensions need
 * parsing before layout maths. toString prints all four fields.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerPic implements Serializable {
	public String url;
	public String desc;
	public String height;
	public String width;

	@Override
	public String toString() {
		return "ServerPic{" +
				"url='" + url + '\'' +
				", desc='" + desc + '\'' +
				", height='" + height + '\'' +
				", width='" + width + '\'' +
				'}';
	}
}
