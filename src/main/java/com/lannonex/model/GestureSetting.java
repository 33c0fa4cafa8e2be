/*
 * Holds four picture strings that start empty, and five string constants whose values equal their
 * own names.
 */
package com.lannonex.model;

public class GestureSetting {

	public static final String SAVE = "SAVE";
	public static final String SINA = "SINA";
	public static final String TENCENT = "TENCENT";
	public static final String RENREN = "RENREN";
	public static final String MAIL = "MAIL";
	
	
	public String ScanPicUp = "";
	
	public String ScanPicDown = "";
	
	public String ShiningPicUp = "";
	
	public String ShiningPicDown = "";
	
}
