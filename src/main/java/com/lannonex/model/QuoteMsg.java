/*
 * Carries the floor, author name and body of a quoted message.
 */
package com.lannonex.model;

public class QuoteMsg {
	public String quoteFloor;
	public String quoteName;
	public String quoteBody;
}
