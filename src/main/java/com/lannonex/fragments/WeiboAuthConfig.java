/*
 * Holds the OAuth redirect page and the comma-separated permission scope used when authorizing
 * with the Sina Weibo SDK.
 */
package com.lannonex.fragments;

public interface WeiboAuthConfig {
	// 回调页
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	// 新浪微博SDK授权范围
	public static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";
}
