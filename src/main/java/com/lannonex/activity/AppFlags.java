package com.lannonex.activity;

/**
 * The flags to control the app behaviours.
 */
public final class AppFlags {

	/**
	 * A compile-time constant, so code guarded by it is compiled out when false; changing it needs
	 * a rebuild.
	 */
	public static final boolean DEBUG = false;

}
