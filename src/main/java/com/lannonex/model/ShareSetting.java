/*
 * Three authorization flags, each false until set, for Sina, Tencent and RenRen.
 */
package com.lannonex.model;

public class ShareSetting {

	public boolean isAuthSina = false;
	
	public boolean isAuthTencent = false;
	
	public boolean isAuthRenRen = false;
	
}
