/*
 * Holds user settings with defaults: 20 replies and 20 list items as strings, text size and line
 * space 1.
 */
package com.lannonex.model;

public class UserSetting {

	public String replyNum = "20";
	
	public String listNum = "20";
	public boolean isAutoLoadpicture = true;
	public boolean isAutoCheckUpdate = true;
	public boolean isDefaultLouzhu = false;
	public int textSize = 1;
	public int lineSpace = 1;
	
	public boolean isShareGestureEnable = false;
	public boolean isPageturnGestureEnable = false;
}
