/*
 * Groups the remote configuration: version records, launch settings, a name and URL, and two ad
 * lists.
 */
package com.lannonex.model;

import java.util.List;

public class Config {
	/**
	 * Non-static inner class, so each BannerAd needs an enclosing Config instance to be created.
	 */
	public class BannerAd {
		public String location;
		public String tabId;
	}
	
	public String boardNewVer;
	public Version appVer;
	public String recommendName;
	public String recommendUrl;
	public String subBoard;
	public Version boardVer;
	public APPLaunch launch;
	public List<BannerAd> bannerAdlist;
	public List<String> fullAdList;
}
