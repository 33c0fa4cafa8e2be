/*
 * Bundles a URL string and a use_js int with udid, imei and mac strings, an int use flag for each,
 * and userAgent and cookie strings.
 */
package com.lannonex.model;

public class ADInfo implements Cloneable{
	public String urlString;
	public int use_js;
	public String udid;
	public String imei;
	public String mac;
	public int use_imei;
	public int use_udid;
	public int use_mac;
	public String userAgent;
	public String cookie;
}
