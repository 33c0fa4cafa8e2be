/*
 * Holds five launch-related settings, all kept as strings.
 */
package com.lannonex.model;

public class APPLaunch {
	public String guideForAnZhi;
	public String enable;
	public String llaunch;
	public String mlaunch;
	public String hlaunch;
}
