/*
 * Pairs a resend URL string with a byte limit held as a long.
 */
package com.lannonex.model;

public class ShuaUrlRule {
	
	public String resendUrl;
	
	public long limitByte;
	
}
