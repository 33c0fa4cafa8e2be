/*
 * Private fields describing a post: title, body, author, counts and times. Most are kept as
 * strings, and kind takes the codes listed beside it.
 */
package com.lannonex.model;

public class DzhDetailBean {

	private String mainPlate;
	private String title;
	private String body;
	private String uid;
	private String userName;
	private int kind; //0:普通，1:热门，2:精华，3:自发
	private String postTime;
	private String floorNum;
	private String readNum;
	private String replyNum;
	private String subId;
	private String recommendNum;
	private String praiseNum;
	private String mainPlateName;
	private String favoriteNum;
}
