/*
 * Bundles a version string with a URL and a message string.
 */
package com.lannonex.model;

public class Version {
	public String ver;

	public String url;

	public String msg;
}
