/*
 * Exposes one permission name string as a constant under Manifest.permission.
 */
package com.lannonex.activity;

public final class Manifest
{
	public static final class permission
	{
		public static final String ACCESS_DOWNLOAD_MANAGER = "android.permission.ACCESS_DOWNLOAD_MANAGER";
	}
}
